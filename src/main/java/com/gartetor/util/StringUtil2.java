package com.gartetor.util;

public class StringUtil2 {

	/**
	 * 两个null也相等
	 */
	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
