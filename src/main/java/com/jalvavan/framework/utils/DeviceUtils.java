/*
 * Reads device identifiers from secure settings and fingerprints the app's signing certificate
 * with the MD5 helper in CryptoUtils.
 */
package com.jalvavan.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;

/**
 * Identifies the device, the app's signing certificate and the current input method.
 */
public class DeviceUtils {

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Lower-case hex MD5 of the app's first signing certificate, "" when it has none. */
	public static String getSignature(Context context) {
		Signature[] signatures = PackageUtils.getPackageInfo(context, PackageManager.GET_SIGNATURES).signatures;
		// Only the first certificate counts, so an app signed with several still yields one hash.
		return signatures == null || signatures.length == 0 ? "" : CryptoUtils.md5(signatures[0].toByteArray());
	}

	/** The id of the input method the user has selected. */
	public static String getCurrentInputMethodId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
	}
}
