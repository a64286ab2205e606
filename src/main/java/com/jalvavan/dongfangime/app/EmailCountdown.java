package com.jalvavan.dongfangime.app;

import android.view.View;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.utils.StringUtils;

/**
 * 邮件验证码倒计时
 **/
class EmailCountdown implements Runnable {

	final ResetPasswordAccountActivity activity;
	
	EmailCountdown(ResetPasswordAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		
		// Each run decrements and reschedules itself one second later; at zero the text hides and
		// resending is enabled, without resetting the counter.
		activity.countdown--;
		
		if(activity.countdown > 0)
		{
			activity.countdownText.setText(StringUtils.formatString(activity.context, R.string.to_obtain_email, String.valueOf(activity.countdown)));
			activity.handler.postDelayed(activity.countdownRunnable,1000L);	
			
		} 
		else 
		{
			activity.countdownView.setVisibility(View.GONE);
			activity.enableResend();	
		}
	}
	
}
