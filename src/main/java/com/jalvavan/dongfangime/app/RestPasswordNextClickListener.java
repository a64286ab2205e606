/*
 * Only the next button on the verification code screen reacts, moving on to the reset password
 * step; clicks on any other view do nothing.
 */
package com.jalvavan.dongfangime.app;

import android.view.View;

import com.jalvavan.dongfangime.R;

class RestPasswordNextClickListener implements View.OnClickListener {

	final RestPasswordVerifiCodeActivity activity;

	RestPasswordNextClickListener(RestPasswordVerifiCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_verification_code_next:
			activity.goToResetPassword();
			break;

		default:
			break;
		}

	}

}
