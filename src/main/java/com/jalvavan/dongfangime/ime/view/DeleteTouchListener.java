/*
 * Turns a held delete button into repeated delete actions. The first touch and every repeat both
 * forward to the popup's callback, and nothing happens while no callback is set.
 */
package com.jalvavan.dongfangime.ime.view;

import android.view.View;

import com.jalvavan.framework.widget.RepeatTouchListener;

class DeleteTouchListener extends RepeatTouchListener {

	final EmojiPopupWindow popup;

	DeleteTouchListener(EmojiPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	protected void onRepeatStart(View v) {
		if (popup.callback != null) {
			popup.callback.onDeleteAction();
		}
	}

	@Override
	protected void onRepeat(View v, int repeatCount) {
		if (popup.callback != null) {
			popup.callback.onDeleteAction();
		}
	}
};
