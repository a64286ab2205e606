/*
 * Stand-in for the Tencent MTA analytics SDK's StatConfig (outside code that
 * can't be had): it keeps the settings it is given and sends nothing.
 */
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
	static int sendPeriod;
	static String channel;
	static boolean batch;
	static boolean sendOnLaunch;
	static boolean autoExceptionCaught;
	static StatReportStrategy strategy;

	/** send period in minutes */
	public static void a(int minutes) {
		sendPeriod = minutes;
	}

	/** install channel */
	public static void a(Context context, String installChannel) {
		channel = installChannel;
	}

	/** batch sending */
	public static void a(boolean enabled) {
		batch = enabled;
	}

	/** send on app launch */
	public static void c(boolean enabled) {
		sendOnLaunch = enabled;
	}

	/** catch uncaught exceptions */
	public static void d(boolean enabled) {
		autoExceptionCaught = enabled;
	}

	public static void setStatSendStrategy(StatReportStrategy reportStrategy) {
		strategy = reportStrategy;
	}
}
