package com.chaoxing.core.util;

import com.gartetor.util.StringUtil2;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return StringUtil2.isEmpty(s);
	}
}
