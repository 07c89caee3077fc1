/*
 * Requests portrait orientation for the given activity, so the screen no longer follows device
 * rotation.
 */
package com.gartetor.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public class ActivityUtil {

	/**
	 * 统一处理界面：竖屏显示
	 */
	public static void handle(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
