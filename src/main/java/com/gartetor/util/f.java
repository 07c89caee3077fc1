package com.gartetor.util;

import android.content.Context;

import com.chaoxing.core.util.e;

public class f {

	/**
	 * dp to px
	 */
	public static int a(Context context, float dp) {
		return e.a(context, dp);
	}
}
