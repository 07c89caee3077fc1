package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Stand-in for the monitoring agent's Gson hooks: the plain {@code gson.fromJson} calls they wrap.
 */
public class NBSGsonInstrumentation {
	public static <T> T fromJson(Gson gson, String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	public static <T> T fromJson(Gson gson, String json, Type type) {
		return gson.fromJson(json, type);
	}
}
