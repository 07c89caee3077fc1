/*
 * Resolves view and layout names to resource ids by passing the fixed type "id" or "layout" to
 * ResourcesUtils.
 */
package com.chaoxing.core;

import android.content.Context;

import com.android.common.utils.ResourcesUtils;

public class ResourceUtil {

	public static int getId(Context context, String name) {
		return ResourcesUtils.getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return ResourcesUtils.getIdentifier(context, name, "layout");
	}
}
