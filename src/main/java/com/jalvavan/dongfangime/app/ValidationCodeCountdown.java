/*
 * Drives the get-code button countdown on the registration screen. Each run decrements
 * countdownSeconds, shows the remaining seconds on the disabled button and reposts itself one
 * second later. At zero it re-enables the button with its default label.
 */
package com.jalvavan.dongfangime.app;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.utils.StringUtils;

/**
 * 注册页面(验证码倒计时)
 **/
class ValidationCodeCountdown implements Runnable {

	final RegisteredActivity activity;
	
	ValidationCodeCountdown(RegisteredActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		
		activity.countdownSeconds--;
		
		if(activity.countdownSeconds > 0)
		{
			String text = StringUtils.formatResourceText(activity.context, R.string.to_obtain, String.valueOf(activity.countdownSeconds));
			activity.setGetCodeButton(false, text);
			
			// 再次等待
			activity.handler.postDelayed(activity.countdownTask,1000L);

		} 
		else 
		{
			activity.setGetCodeButton(true, activity.context.getString(R.string.get_validation_code));
			// Resetting to 60 makes the next countdown start over. For example, from 60 the first
			// run shows 59, and the sixtieth run, about 60 seconds later, re-enables the button.
			activity.countdownSeconds = 60;
		}
	}
}
