/*
 * Resolves resource names to ids through ResourcesUtils; getViewId narrows getResId to the "id"
 * type.
 */
package com.chaoxing.core;

import android.content.Context;

import com.android.common.utils.ResourcesUtils;

public class ResourceHelper {

	/**
	 * 按类型和名称查找本应用的资源id，找不到返回0
	 */
	public static int getResId(Context context, String type, String name) {
		// ResourcesUtils takes the name before the type, the reverse of this method's order.
		return ResourcesUtils.getIdentifier(context, name, type);
	}

	public static int getViewId(Context context, String name) {
		return getResId(context, "id", name);
	}
}
