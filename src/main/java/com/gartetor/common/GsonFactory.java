/*
 * Hands out one shared default Gson; create returns that same instance rather than a new one.
 */
package com.gartetor.common;

import com.google.gson.Gson;

/**
 * 共用一个默认Gson：JSON的键即字段名
 */
public class GsonFactory {

	private static final Gson GSON = new Gson();

	public static Gson getGson() {
		return GSON;
	}

	public static Gson create() {
		return getGson();
	}
}
