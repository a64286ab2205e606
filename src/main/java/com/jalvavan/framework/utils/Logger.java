/*
 * Thin static wrappers over android.util.Log, one per level.
 */
package com.jalvavan.framework.utils;

import android.util.Log;

/**
 * Writes to the Android log.
 */
public class Logger {

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void warn(String tag, String message) {
		Log.w(tag, message);
	}

	public static void error(String tag, String message, Throwable error) {
		Log.e(tag, message, error);
	}

	public static void exception(String tag, Throwable error) {
		// The error's toString serves as the message, "null" when error is null.
		Log.e(tag, String.valueOf(error), error);
	}
}
