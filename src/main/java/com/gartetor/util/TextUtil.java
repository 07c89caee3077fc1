/*
 * Delegates to StringUtils.isEmpty, so both null and zero-length strings count as empty.
 */
package com.gartetor.util;

public class TextUtil {

	public static boolean isEmpty(String s) {
		return StringUtils.isEmpty(s);
	}
}
