package com.chaoxing.core.util;

import android.content.Context;

public class e {

	/**
	 * dp to px
	 */
	public static int a(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
