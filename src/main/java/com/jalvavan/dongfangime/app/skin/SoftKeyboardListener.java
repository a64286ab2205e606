/*
 * Detects the soft keyboard from the anchor view's height and dismisses the success dialog after
 * the keyboard closes.
 */
package com.jalvavan.dongfangime.app.skin;

import android.view.ViewTreeObserver;

class SoftKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SkinSucceedDialog dialog;

	SoftKeyboardListener(SkinSucceedDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onGlobalLayout() {
		// A gap over 100 px between the root and anchor heights counts as keyboard open; for
		// example, 1920 - 1100 = 820. Dismissal happens only after a gap has been seen, so layouts
		// that run before the keyboard appears leave the dialog open.
		if (dialog.anchorView.getRootView().getHeight()
				- dialog.anchorView.getHeight() > 100) {
			dialog.autoHide = false;
		} else if (!dialog.autoHide) {
			dialog.dismiss();
		}
	}
}
