/*
 * Hides the reset screen's error as soon as the watched text is about to change, so a stale error
 * clears on the first edit. The other two callbacks do nothing.
 */
package com.jalvavan.dongfangime.app;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 修改密码(输入监听)
 **/
class ResetAccountTextWatcher implements  TextWatcher{

	final ResetPasswordAccountActivity activity;
	
	ResetAccountTextWatcher(ResetPasswordAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		activity.hideError();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
