/*
 * Same delegation as StringUtil: returns StringUtils.isEmpty for the given string.
 */
package com.chaoxing.core.util;

import com.gartetor.util.StringUtils;

public class TextEmptyCheck {

	public static boolean isEmpty(String s) {
		return StringUtils.isEmpty(s);
	}
}
