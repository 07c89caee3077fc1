package com.chaoxing.core;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand. Set where the app starts.
 */
public class AppGlobals {

	private static Context context;

	public static void setContext(Context context) {
		AppGlobals.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static String getString(int resId) {
		return getContext().getString(resId);
	}
}
