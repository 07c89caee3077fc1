package com.gartetor.util;

import android.content.Context;

import com.chaoxing.core.util.DensityHelper;

public class f {

	/**
	 * dp to px
	 */
	public static int a(Context context, float dp) {
		return DensityHelper.dpToPx(context, dp);
	}
}
