/*
 * Stand-in for the Tencent MID SDK's environment collector (outside code that
 * can't be had). It adds nothing.
 */
package com.tencent.a.d;

import android.content.Context;

import org.json.JSONObject;

public class f {
	public f(Context context) {
	}

	public void a(JSONObject json) {
	}
}
