/*
 * Stand-in for the Tencent MTA analytics SDK's StatService (outside code that
 * can't be had). It sends nothing: each call only logs the event it was given.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {
	private static final String TAG = "StatService";

	/** page resume */
	public static void a(Context context) {
		Log.i(TAG, "resume " + context.getClass().getName());
	}

	/** event start */
	public static void a(Context context, String eventId) {
		Log.i(TAG, "begin " + eventId);
	}

	/** event with a label */
	public static void a(Context context, String eventId, String label) {
		Log.i(TAG, "event " + eventId + " " + label);
	}

	/** page pause */
	public static void b(Context context) {
		Log.i(TAG, "pause " + context.getClass().getName());
	}

	/** event end */
	public static void b(Context context, String eventId) {
		Log.i(TAG, "end " + eventId);
	}
}
