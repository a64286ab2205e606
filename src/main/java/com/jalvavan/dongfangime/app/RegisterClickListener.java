/*
 * Dispatches clicks on the registration screen by view id. The treaty link opens TreatyActivity,
 * the register button submits, the code button requests a code, and the captcha image refreshes.
 * Other ids are ignored.
 */
package com.jalvavan.dongfangime.app;

import android.view.View;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.utils.NetworkUtils;

/**
 * 注册页面(按钮点击监听)
 **/
class RegisterClickListener implements View.OnClickListener {

	final RegisteredActivity activity;
	
	RegisterClickListener(RegisteredActivity activity) {
		this.activity = activity;
	}

	/**
	 * 注册
	 */
	private void submitRegistration() {
		
		// The phone check runs before the network check, so it happens even when offline;
		// registration is sent only when a network is available.
		activity.checkPhone();

		if (NetworkUtils.isNetworkAvailable(activity.context))
			activity.onRegisterClick();
		else 
			activity.showToast(activity.context.getString(R.string.noNet_prompt));
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) 
		{
			case R.id.tv_activityGuideSelectIme_treaty:
				activity.transferToActivity(TreatyActivity.class);
				break;
			case R.id.btn_registered:
				submitRegistration();
				break;
			case R.id.btn_regist_getActivation_code:
				activity.onGetCodeClick();
				break;
			case R.id.image_picture_getActivation_code:
				activity.refreshCaptcha();
				break;
		}
	}

}
