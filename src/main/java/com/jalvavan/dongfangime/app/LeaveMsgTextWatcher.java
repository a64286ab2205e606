/*
 * Listens to the message field of SuggestActivity and sets its submitButton after every edit; the
 * before and during callbacks do nothing.
 */
package com.jalvavan.dongfangime.app;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 留言内容输入监听: the submit button is enabled only while the message has text.
 */
class LeaveMsgTextWatcher implements TextWatcher {

	final SuggestActivity activity;

	LeaveMsgTextWatcher(SuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This runs after every change, so deleting the last character disables the button again.
		// The button's state before the first edit is not set here.
		activity.submitButton.setEnabled(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
