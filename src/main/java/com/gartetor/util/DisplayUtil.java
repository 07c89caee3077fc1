/*
 * Converts density-independent pixels to pixels by passing the call to DensityHelper.
 */
package com.gartetor.util;

import android.content.Context;

import com.chaoxing.core.util.DensityHelper;

public class DisplayUtil {

	/**
	 * dp to px
	 */
	public static int dpToPx(Context context, float dp) {
		return DensityHelper.dpToPx(context, dp);
	}
}
