/*
 * Null-tolerant getters for JSONObject fields. A missing key, or a value that cannot be converted,
 * yields a default of null, 0 or false, and any exception is logged instead of thrown.
 */
package com.android.common.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {

	public static JSONArray getJSONArray(JSONObject json, String name) {
		try {
			// has is checked first, so a missing key returns the default without logging. A null
			// json throws inside the try and is caught, logged and given the default.
			if (json.has(name)) {
				return json.getJSONArray(name);
			}
		} catch (Exception e) {
			LogUtils.e(e.toString(), e);
		}
		return null;
	}

	public static String getString(JSONObject json, String name) {
		try {
			if (json.has(name)) {
				return json.getString(name);
			}
		} catch (Exception e) {
			LogUtils.e(e.toString(), e);
		}
		return null;
	}

	public static long getLong(JSONObject json, String name) {
		try {
			if (json.has(name)) {
				return json.getLong(name);
			}
		} catch (Exception e) {
			LogUtils.e(e.toString(), e);
		}
		return 0;
	}

	public static int getInt(JSONObject json, String name) {
		try {
			if (json.has(name)) {
				return json.getInt(name);
			}
		} catch (Exception e) {
			LogUtils.e(e.toString(), e);
		}
		return 0;
	}

    public static boolean getBoolean(JSONObject json, String name) {
        try {
            if (json.has(name)) {
                return json.getBoolean(name);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString(), e);
        }
        return false;
    }

    public static double getDouble(JSONObject json, String name) {
        try {
            if (json.has(name)) {
                return json.getDouble(name);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString(), e);
        }
        return 0;
    }
}
