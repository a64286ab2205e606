/*
 * Runs the system vibrator for the given number of milliseconds, fetching the service from the
 * context on each call.
 */
package com.jalvavan.framework.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates the device.
 */
public class VibratorUtils {

	public static void vibrate(Context context, long milliseconds) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
	}
}
