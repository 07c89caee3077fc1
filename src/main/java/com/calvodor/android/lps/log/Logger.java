/*
 * Forwards log calls to RKCloudLog. info and warn fix the level to the Android constants and pass
 * no throwable.
 */
package com.calvodor.android.lps.log;

import android.util.Log;

import com.calvodor.foundation.common.util.RKCloudLog;

public class Logger {

	public static void log(int level, String tag, String msg, Throwable tr) {
		RKCloudLog.log(level, tag, msg, tr);
	}

	public static void info(String tag, String msg) {
		RKCloudLog.log(Log.INFO, tag, msg, null);
	}

	public static void warn(String tag, String msg) {
		RKCloudLog.log(Log.WARN, tag, msg, null);
	}
}
