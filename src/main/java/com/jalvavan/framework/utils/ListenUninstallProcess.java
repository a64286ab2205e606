/*
 * Lazily creates one shared instance under the class lock; release() clears it so the next
 * getInstance builds a fresh one.
 */
package com.jalvavan.framework.utils;

import android.content.Context;

/**
 * The holder of the app's uninstall watcher. Nothing in the app starts a watch, so release()
 * only drops the instance.
 */
public class ListenUninstallProcess {

	private static ListenUninstallProcess instance;

	/**
	 * The context argument is not used.
	 */
	public static synchronized ListenUninstallProcess getInstance(Context context) {
		if (instance == null) {
			instance = new ListenUninstallProcess();
		}
		return instance;
	}

	public synchronized void release() {
		instance = null;
	}
}
