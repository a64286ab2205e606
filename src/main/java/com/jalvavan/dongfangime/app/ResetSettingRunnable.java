/*
 * Resets the settings, then sends message 1, which the settings handler shows as the reset-success
 * toast.
 */
package com.jalvavan.dongfangime.app;

class ResetSettingRunnable implements Runnable {

	final SettingActivity activity;

	ResetSettingRunnable(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.resetSettings();
		activity.handler.sendEmptyMessage(1);
	}

}
