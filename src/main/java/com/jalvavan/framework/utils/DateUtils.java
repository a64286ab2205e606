/*
 * Formats times for display and storage in the device's default time zone.
 */
package com.jalvavan.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;

/**
 * Dates and times as the app shows and stores them.
 */
public class DateUtils {

	public static boolean isToday(long millis) {
		return android.text.format.DateUtils.isToday(millis);
	}

	/** The time for today's dates, else the date; withPreposition adds "at" or "on". */
	public static String formatRelativeTime(Context context, long millis, boolean withPreposition) {
		return android.text.format.DateUtils.getRelativeTimeSpanString(context, millis, withPreposition).toString();
	}

	/** e.g. "2024-05-01 13:45:00". */
	public static String formatTime(long millis) {
		// A new SimpleDateFormat each call because that class is not thread-safe; Locale.US keeps
		// Western digits whatever the device language.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}

	/** Today as "yyyy-MM-dd". */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
