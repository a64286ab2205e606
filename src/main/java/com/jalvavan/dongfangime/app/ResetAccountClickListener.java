/*
 * Handles the next button on the account step of password reset. It calls onNextClick when a
 * network is available; otherwise it shows the no-network toast. Clicks on other view ids do
 * nothing.
 */
package com.jalvavan.dongfangime.app;

import android.view.View;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.utils.NetworkUtils;

/**
 * 修改密码(按钮点击监听)
 **/
class ResetAccountClickListener implements View.OnClickListener{

	final ResetPasswordAccountActivity activity;
	
	ResetAccountClickListener(ResetPasswordAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		   case R.id.btn_getVerification_code_next:
			   if(NetworkUtils.isNetworkAvailable(activity.context))
				   activity.onNextClick();
			   else
				   activity.showToast(activity.context.getString(R.string.noNet_prompt));
			   break;
		}

	}

}
