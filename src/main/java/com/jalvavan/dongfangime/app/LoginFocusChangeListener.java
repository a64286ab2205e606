/*
 * Hides the login error text as soon as the account or password field gains focus; losing focus
 * leaves it as is.
 */
package com.jalvavan.dongfangime.app;

import android.view.View;

import com.jalvavan.dongfangime.R;

class LoginFocusChangeListener implements View.OnFocusChangeListener {

	final LoginActivity activity;

	LoginFocusChangeListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v,
			boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_login_account:
		case R.id.et_login_password:
			if (hasFocus) {
				// INVISIBLE rather than GONE keeps the error's space, so the form does not shift.
				activity.errorView.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			break;
		}

	}

}
