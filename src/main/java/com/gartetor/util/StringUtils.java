/*
 * String checks that accept null: none of the three methods throws on null input.
 */
package com.gartetor.util;

public class StringUtils {

	/**
	 * null或长度为0
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * null、长度为0或只有空白
	 */
	public static boolean isBlank(String s) {
		// trim removes only characters up to U+0020, so other Unicode spaces count as content.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 两个null也相等
	 */
	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
