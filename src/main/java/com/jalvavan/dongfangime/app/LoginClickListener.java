/*
 * Dispatches taps on the login screen. Login hands off to the screen and forgot-password opens the
 * reset flow. Register opens registration and finishes the login screen, so back does not return
 * to it.
 */
package com.jalvavan.dongfangime.app;

import android.view.View;

import com.jalvavan.dongfangime.R;

class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_login:
			activity.onLoginClick();
			break;
		case R.id.btn_forget_password:
			activity.transferToActivity(ResetPasswordAccountActivity.class);
			break;
		case R.id.btn_register_accunt:
			activity.transferToActivity(RegisteredActivity.class);
			activity.finish();
			break;
		}

	}

}
