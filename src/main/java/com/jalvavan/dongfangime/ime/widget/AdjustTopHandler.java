package com.jalvavan.dongfangime.ime.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 reports a changed height, message 2 the finish button.
 */
class AdjustTopHandler extends Handler {
	private final AdjustTopView view;

	AdjustTopHandler(AdjustTopView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (view.listener == null) {
			return;
		}
		if (msg.what == 1 && view.offset != view.savedOffset) {
			view.savedOffset = view.offset;
			view.listener.onOffsetChanged(view.offset);
		} else if (msg.what == 2) {
			view.listener.onFinish();
		}
	}
}
