package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK's page statistics (com.umeng.sdk:analytics), which fails
 * verification on this JVM and reports to its vendor's servers. It keeps each event in memory,
 * as "onResume ClassName" or "onPause ClassName"; nothing is sent.
 */
public class MobclickAgent {

	private static final List<String> EVENTS = new ArrayList<String>();

	public static void onResume(Context context) {
		record("onResume", context);
	}

	public static void onPause(Context context) {
		record("onPause", context);
	}

	private static synchronized void record(String event, Context context) {
		EVENTS.add(event + " " + context.getClass().getName());
	}

	/** The events recorded so far, oldest first. */
	public static synchronized List<String> getEvents() {
		return new ArrayList<String>(EVENTS);
	}
}
