/*
 * Turns worker results into feedback on the settings screen. Message 1 comes after a settings
 * reset and message 2 after the lexicon is cleared; each closes the progress dialog before showing
 * its own success toast.
 */
package com.jalvavan.dongfangime.app;

import android.os.Handler;
import android.os.Message;

import com.jalvavan.dongfangime.R;

class SettingMessageHandler extends Handler {

	final SettingActivity activity;

	SettingMessageHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.dismissProgressDialog();
			activity.showToast(activity.getString(R.string.resetSuccess));
			break;
		case 2:
			activity.dismissProgressDialog();
			activity.showToast(activity.getString(R.string.clearSuccess));
			break;
		default:
			break;
		}
	}

}
