package com.networkbench.agent.impl.logging;

import android.util.Log;

/**
 * Stand-in for the monitoring agent's logger: writes to android.util.Log.
 */
public class Logger {
	private static final String TAG = "NBSAgent";

	public void warning(String message) {
		Log.w(TAG, message);
	}

	public void error(String message, Throwable cause) {
		Log.e(TAG, message, cause);
	}

	public void info(String message) {
		Log.i(TAG, message);
	}

	public void debug(String message) {
		Log.d(TAG, message);
	}
}
