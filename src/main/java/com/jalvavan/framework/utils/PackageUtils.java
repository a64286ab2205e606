/*
 * Looks up this app's own PackageInfo through the package manager; getVersionCode reads the
 * version code with no extra flags.
 */
package com.jalvavan.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads this application's package information.
 */
public class PackageUtils {

	public static int getVersionCode(Context context) {
		return getPackageInfo(context, 0).versionCode;
	}

	/**
	 * The flags go straight to getPackageInfo, and the checked NameNotFoundException is rethrown
	 * unchecked, so callers need no try block.
	 */
	static PackageInfo getPackageInfo(Context context, int flags) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
		} catch (PackageManager.NameNotFoundException e) {
			// The running application's own package is always installed.
			throw new IllegalStateException(e);
		}
	}
}
