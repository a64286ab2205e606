/*
 * Dismisses the quick settings popup when a touch lands outside its window.
 */
package com.jalvavan.dongfangime.ime.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the quick settings popup on a touch outside it.
 */
class SettingTouchListener implements View.OnTouchListener {
	private final SettingPopupWindow popup;

	SettingTouchListener(SettingPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_OUTSIDE only arrives if the window watches outside touches.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popup.dismiss();
			return true;
		}
		// Other events are not consumed, so views inside the popup still get them.
		return false;
	}
}
