package com.jalvavan.dongfangime.app.skin;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

	final SkinCustomAcitivity activity;

	RefreshHandler(SkinCustomAcitivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// Only generateSkinMessage triggers generation; every other message is ignored.
		if (msg.what == activity.generateSkinMessage) {
			activity.generateSkin();
		}
	}
}
