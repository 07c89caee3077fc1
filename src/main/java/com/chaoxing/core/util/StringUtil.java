/*
 * Delegates the empty check to StringUtils.isEmpty, returning its answer unchanged.
 */
package com.chaoxing.core.util;

import com.gartetor.util.StringUtils;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return StringUtils.isEmpty(s);
	}
}
