/*
 * Maps each activity to one lazily created controller holding a swipe-back flag, which starts true
 * and changes only through setEnabled.
 */
package com.chaoxing.library.app.swipeback;

import android.app.Activity;

import java.util.WeakHashMap;

/**
 * Swipe-to-go-back switch of an activity, one per activity.
 */
public class SwipeBackController {

	/**
	 * Weak keys let an activity be collected along with its entry.
	 */
	private static final WeakHashMap<Activity, SwipeBackController> CONTROLLERS = new WeakHashMap<Activity, SwipeBackController>();

	private boolean enabled = true;

	/**
	 * Synchronized so two threads asking for the same activity get the same controller.
	 */
	public static synchronized SwipeBackController of(Activity activity) {
		SwipeBackController controller = CONTROLLERS.get(activity);
		if (controller == null) {
			controller = new SwipeBackController();
			CONTROLLERS.put(activity, controller);
		}
		return controller;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
