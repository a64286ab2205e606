/*
 * Refreshes the captcha on the reset-password screen when the captcha image is clicked; clicks on
 * any other view are ignored.
 */
package com.jalvavan.dongfangime.app;

import android.view.View;

import com.jalvavan.dongfangime.R;

/**
 * 修改密码(图片点击监听)
 **/
class ResetAccountImageClickListener implements View.OnClickListener{
	final ResetPasswordAccountActivity activity;
	
	ResetAccountImageClickListener(ResetPasswordAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		   case R.id.image_picture_getActivation_code:
			activity.refreshCaptcha();
			break;
		}
	}

}
