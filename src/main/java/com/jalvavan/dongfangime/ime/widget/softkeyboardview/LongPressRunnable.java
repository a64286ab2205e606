package com.jalvavan.dongfangime.ime.widget.softkeyboardview;

/**
 * Shows the top label of the key under the finger in the balloon, so that the user sees what the
 * swipe will commit.
 */
class LongPressRunnable implements Runnable {
	final SoftKeyboardView view;

	LongPressRunnable(SoftKeyboardView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.touching && view.currentKey != null) {
			view.showKeyBalloon(true);
		}
	}
}
