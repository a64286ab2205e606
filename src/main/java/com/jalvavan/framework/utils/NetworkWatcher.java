/*
 * A broadcast receiver that start registers for connectivity broadcasts and stop unregisters, so
 * the two calls must pair. On each broadcast it asks NetworkUtils for the current state and calls
 * onSuccess or onFailure.
 */
package com.jalvavan.framework.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Between start() and stop(), tells its listener about each connectivity change.
 */
public class NetworkWatcher extends BroadcastReceiver {

	private final Context context;

	private NetworkListener listener;

	public NetworkWatcher(Context context) {
		this.context = context;
	}

	public void setListener(NetworkListener listener) {
		this.listener = listener;
	}

	public void start() {
		context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void stop() {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive before a listener is set are dropped, not saved for later.
		if (listener == null) {
			return;
		}
		// The state is read again here, not taken from the intent, so the callback reports whether
		// any network is connected at this moment.
		if (NetworkUtils.isNetworkAvailable(context)) {
			listener.onSuccess();
		} else {
			listener.onFailure();
		}
	}
}
