/*
 * Converts dp to whole pixels using the display density.
 */
package com.chaoxing.core.util;

import android.content.Context;

public class DensityHelper {

	/**
	 * dp to px
	 */
	public static int dpToPx(Context context, float dp) {
		// Rounds rather than truncates: 2.5 dp at density 1.5 gives 3.75, so 4 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
