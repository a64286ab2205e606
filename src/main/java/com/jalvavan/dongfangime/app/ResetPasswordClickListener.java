/*
 * Handles the finish button on the reset-password screen. It calls onFinishClick when a network is
 * available; otherwise it shows the no-network toast. Other view ids are ignored.
 */
package com.jalvavan.dongfangime.app;

import android.view.View;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.utils.NetworkUtils;

/**
 * 重置密码(按钮点击监听)
 **/
class ResetPasswordClickListener implements View.OnClickListener {
	
	final ResetPasswordActivity activity;
	
	ResetPasswordClickListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		    case R.id.btn_reset_password_finish:
		    	if(NetworkUtils.isNetworkAvailable(activity.context))
		    		      activity.onFinishClick();
		    	else
		    		activity.showToast(activity.context.getString(R.string.noNet_prompt));
		    	break;
		}
	}

}
