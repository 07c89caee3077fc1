/*
 * Forwards messages to RKCloudLog without a throwable, and print always logs at the Android debug
 * level.
 */
package com.calvodor.android.lps.util;

import android.util.Log;

import com.calvodor.foundation.common.util.RKCloudLog;

public class Logger {

    public static void log(int level, String tag, String msg) {
        RKCloudLog.log(level, tag, msg);
    }

    public static void print(String tag, String msg) {
        RKCloudLog.log(Log.DEBUG, tag, msg);
    }
}
