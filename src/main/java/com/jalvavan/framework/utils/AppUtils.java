/*
 * Static helpers for account and about screens: password hashing and a simple strength check, plus
 * version, SDK level, phone number and input method id read from the system.
 */
package com.jalvavan.framework.utils;

import java.nio.charset.StandardCharsets;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Facts about the app and the phone, and the account password rules.
 */
public class AppUtils {

	/** The password as sent to the server: lower-case hex MD5 of its UTF-8 bytes. */
	public static String encodePassword(String password) {
		return CryptoUtils.md5(password.getBytes(StandardCharsets.UTF_8));
	}

	/** True when all characters are the same or run up or down by one, e.g. "111111" or "123456". */
	public static boolean isPasswordWeak(String password) {
		// Each flag survives only if every step between neighbours matches it: "1234" keeps up,
		// while "1123" clears all three. Empty or one-character input skips the loop and counts as
		// weak.
		boolean same = true, up = true, down = true;
		for (int i = 1; i < password.length(); i++) {
			int step = password.charAt(i) - password.charAt(i - 1);
			same &= step == 0;
			up &= step == 1;
			down &= step == -1;
		}
		return same || up || down;
	}

	public static String getVersionName(Context context) {
		return PackageUtils.getPackageInfo(context, 0).versionName;
	}

	public static int getSdkVersion(Context context) {
		return Build.VERSION.SDK_INT;
	}

	/** The phone's own number, or null when unknown or not permitted. */
	public static String getPhoneNumber(Context context) {
		try {
			// Reading the number needs a phone permission; without it the call throws
			// SecurityException, which becomes null here.
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}

	/** The package name, which is what the system's input method list reports for this IME. */
	public static String getImeId(Context context) {
		return context.getPackageName();
	}
}
