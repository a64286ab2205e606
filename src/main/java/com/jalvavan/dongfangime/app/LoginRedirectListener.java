/*
 * Title-bar click handler for the registration screen. It opens LoginActivity, then finishes the
 * registration activity so returning does not land back on it.
 */
package com.jalvavan.dongfangime.app;

import com.jalvavan.framework.widget.OnTitleBarClickListener;

/**
 * 注册页面(titlebar监听)
 **/
class LoginRedirectListener implements OnTitleBarClickListener {

	final RegisteredActivity activity;
	
	LoginRedirectListener(RegisteredActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTitleBarClick() {

		activity.transferToActivity(LoginActivity.class);
		activity.finish();
	}

}
