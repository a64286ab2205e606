/*
 * Stand-in for the Tencent MID SDK's JSON and device helpers (outside code
 * that can't be had). It reads no device identifiers.
 */
package com.tencent.a.d;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
	/** puts a non-empty value */
	public static void a(JSONObject json, String key, String value) throws JSONException {
		if (c(value)) {
			json.put(key, value);
		}
	}

	/** device id: none */
	public static String c(Context context) {
		return null;
	}

	/** mac address: none */
	public static String d(Context context) {
		return null;
	}

	/** a usable value */
	public static boolean c(String value) {
		return value != null && value.trim().length() != 0;
	}
}
