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
		
		// Each run decrements and reschedules itself one second later; at zero the sent notice hides
		// and the next button is restored, which resets the counter.
		activity.countdownSeconds--;
		
		if(activity.countdownSeconds > 0)
		{
			activity.nextButton.setText(StringUtils.formatResourceText(activity.context, R.string.to_obtain_email, String.valueOf(activity.countdownSeconds)));
			activity.handler.postDelayed(activity.countdownTask,1000L);	
			
		} 
		else 
		{
			activity.emailInfoText.setVisibility(View.GONE);
			activity.restoreNextButton();	
		}
	}
	
}
