/*
 * Resolves a resource name and type, such as a layout name, to its id within the calling app's own
 * package.
 */
package com.android.common.utils;

import android.content.Context;

public class ResourcesUtils {

	/**
	 * 按名称查找本应用的资源id，找不到返回0
	 */
	public static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
