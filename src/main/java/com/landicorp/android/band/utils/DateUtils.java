/*
 * Wraps SimpleDateFormat, building a new formatter from the given pattern on each call to parse a
 * string or to format the current time.
 */
package com.landicorp.android.band.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类<br>
 *
 */
public class DateUtils {
	public static Date stringToDate(String date, String pattern) {
		DateFormat format = new SimpleDateFormat(pattern);
		try {
			return format.parse(date);
		} catch (ParseException e) {
			// Unparseable text yields null, so callers must check the result.
			return null;
		}
	}
	public static Date currentDate() {
		return new Date();
	}
	public static String currentDateWithFormat(String pattern) {
		DateFormat format = new SimpleDateFormat(pattern);
		return format.format(currentDate());
	}
}
