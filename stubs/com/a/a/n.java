/*
 * Stand-in for the session agent inside the obfuscated analytics SDK that
 * com.a.a.b fronts (outside code that can't be had). It sends nothing: it
 * logs the session's resume, pause and events.
 */
package com.a.a;

import android.content.Context;
import android.util.Log;

public class n {
	private static final String TAG = "MobclickAgent";

	/** session resume */
	public void a(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	/** session pause */
	public void b(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}

	/** event with a label, duration and count */
	public void a(Context context, String eventId, String label, long duration, int count) {
		Log.i(TAG, "onEvent " + eventId + " " + label);
	}
}
