/*
 * Wraps org.json's opt getters so callers get null or 0 rather than a JSONException.
 */
package com.jalvavan.framework.utils;

import org.json.JSONObject;

/**
 * JSON getters that return null or 0 for a missing key instead of throwing.
 */
public class JsonUtils {

	/** The value as text; null when the key is missing or JSON null. */
	public static String getString(JSONObject json, String key) {
		Object value = json.opt(key);
		// JSONObject.NULL is a sentinel object, not null, so it is mapped separately; a number 5
		// becomes "5".
		return value == null || value == JSONObject.NULL ? null : String.valueOf(value);
	}

	public static int getInt(JSONObject json, String key) {
		// optInt also gives 0 for values that can't be read as numbers.
		return json.optInt(key);
	}

	public static long getLong(JSONObject json, String key) {
		return json.optLong(key);
	}

	/** The object under key, or null. */
	public static JSONObject getJSONObject(JSONObject json, String key) {
		return json.optJSONObject(key);
	}
}
