/*
 * Answers whether the active network is connected and, if asked, whether it is Wi-Fi or mobile.
 * All three public checks share one private lookup, where -1 means any type.
 */
package com.jalvavan.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the state of the active network.
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		return isConnected(context, -1);
	}

	public static boolean isWifiConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}

	public static boolean isMobileConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	/** Whether the active network is connected and, unless type is -1, of that type. */
	private static boolean isConnected(Context context, int type) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// False when there is no active network, because getActiveNetworkInfo then gives null; a
		// connected mobile network passes for -1 and TYPE_MOBILE but fails for TYPE_WIFI.
		return info != null && info.isConnected() && (type == -1 || info.getType() == type);
	}
}
