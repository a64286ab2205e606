package com.jalvavan.dongfangime.app.util;

import android.content.Context;

/**
 * 追踪器。
 */
public class SessionTracker {
	/**
	 * 开始记录会话。
	 * 
	 * @param context
	 *            当前 Context。
	 */
	public static void startSession(Context context) {
		// A null context is ignored.
		if (context != null) {
			com.a.a.b.b(context);
		}
	}

	/**
	 * 结束记录会话。
	 * 
	 * @param context
	 *            当前 Context。
	 */
	public static void stopSession(Context context) {
		// A null context is ignored.
		if (context != null) {
			com.a.a.b.a(context);
		}
	}
}
