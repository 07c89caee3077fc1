/*
 * Turns epoch-millisecond timestamps into text using the default time zone and locale, either with
 * fixed patterns or as relative phrases. getDateStr replaces a same-day date with the word for
 * today. getDateToNow picks minutes, hours, days or months from the elapsed time.
 * getDateForNoteStr and getDateToNow return an empty string for zero or negative input.
 */
package com.android.common.utils;

import android.text.format.DateFormat;

import com.chaoxing.core.AppGlobals;
import com.chaoxing.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * 获取日期时间文本，处理yyyy-MM-dd,若时间为当天，返回“今天”
	 * 
	 * @param milliseconds
	 *            毫秒
	 */
	public static String getDateStr(long milliseconds) {
		Calendar target = Calendar.getInstance();
		target.setTimeInMillis(milliseconds);
		Calendar now = Calendar.getInstance();
		// Year and day-of-year must both match; day-of-year alone would treat the same date in
		// different years as today.
		if (target.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& target.get(Calendar.DAY_OF_YEAR) == now
						.get(Calendar.DAY_OF_YEAR)) {
			return "今天";
		}
		return DateFormat.format("yyyy-MM-dd", target).toString();
	}
	
	/**
	 * 获取日期，处理“MM-dd HH:mm”
	 */
	public static String getDateTime(long milliseconds) {
		Date date = new Date(milliseconds);
		// A new SimpleDateFormat is built on every call, so no formatter instance is shared
		// between threads.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		return sdf.format(date).toString();
	}

	/**
	 * 获取日期，处理“yyyy-MM-dd HH:mm”
	 */
	public static String getDateTimeStr(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(date).toString();
	}

	/**
	 * 获取日期，处理“yyyymmdd”
	 */
	public static String getDateTimeByDay(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyMMdd");
		return sdf.format(date).toString();
	}

	//获取毫秒数
	public static String getDateTimeMillis(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return sdf.format(date).toString();
	}

	/**
	 * 获取日期时间文本,处理 sysdate 为毫秒
	 * @param milliseconds 毫秒
	 */
	public static String getDateForNoteStr(long milliseconds){
		if (milliseconds <= 0) {
			return "";
		}
		Calendar target = Calendar.getInstance();
		target.setTimeInMillis(milliseconds);
		return DateFormat.format("yyyy年M月d日 HH:mm", target).toString();
	}

	/**
	 * 从当前时间已过去多少时间
	 */
	public static String getDateToNow(long binddate) {
		if (binddate <= 0) {
			return "";
		}
		Calendar target = Calendar.getInstance();
		target.setTimeInMillis(binddate);
		Calendar now = Calendar.getInstance();
		long delta = now.getTimeInMillis() - binddate;
		// Under 24 hours, for example: 150000 ms gives 2 minutes, 59000 ms gives 0 and the
		// within-a-minute text, and 7200000 ms gives 2 hours. A future timestamp has a negative
		// delta and also lands here.
		if (delta < 24 * 3600 * 1000) {
			if (delta < 3600 * 1000) {
				long time = (delta) / (60 * 1000);
				if (0 == time){
					return "1分钟内";
				}else{
					return time + AppGlobals.getContext().getString(R.string.pcenter_replyme_minutesago);
				}
			}
			long time = (delta) / (3600 * 1000);
			// Exactly one hour uses a separate string resource.
			if(time == 1){
				return time + AppGlobals.getString(R.string.comment_hrs_agaio);
			}
			return time + AppGlobals.getContext().getString(R.string.pcenter_replyme_hoursago);
		} else {
			// From 24 hours up to 31 days, the result is whole days by integer division; for
			// example, 36 hours gives 1.
			if (delta < 31L * 24 * 3600 * 1000) {
				return delta / (24 * 3600 * 1000) + "天前";
			} else {
				int count = 0;
				// Steps the current calendar back one month at a time until the target lies after
				// it. For a target 45 days ago, the first step leaves the target before the
				// calendar and count becomes 1; the second step passes the target, so 1 is
				// returned.
				while (true) {
					now.add(Calendar.MONTH, -1);
					if (target.after(now)) {
						return count + "个月前";
					}
					count++;
				}
			}
		}

	}
}
