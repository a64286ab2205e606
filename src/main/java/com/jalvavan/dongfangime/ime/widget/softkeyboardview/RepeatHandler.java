package com.jalvavan.dongfangime.ime.widget.softkeyboardview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Repeats the held key: first after 500 ms, then every 80 ms while the finger stays down. A key
 * that has repeated is not dispatched again on release.
 */
class RepeatHandler extends Handler {
	private static final int MSG_REPEAT = 1;
	final SoftKeyboardView view;
	private int repeatCount;

	RepeatHandler(SoftKeyboardView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	void startRepeat() {
		repeatCount = 0;
		sendEmptyMessageDelayed(MSG_REPEAT, 500);
	}

	void stopRepeat() {
		removeMessages(MSG_REPEAT);
	}

	@Override
	public void handleMessage(Message msg) {
		SoftKey key = view.currentKey;
		if (view.touching && key != null && (repeatCount > 0 || !view.cancelled)) {
			view.cancelled = true;
			view.dispatchKey(key, ++repeatCount);
			sendEmptyMessageDelayed(MSG_REPEAT, 80);
		}
	}
}
