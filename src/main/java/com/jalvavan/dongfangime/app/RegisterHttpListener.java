/*
 * Receives HTTP results for the registration screen. It tells the SMS-code request apart from the
 * register request by comparing the result URL with the activity's request objects. A non-empty
 * success reply is parsed as JSON, and its boolean status goes to the matching handler. Progress,
 * cancel and start are ignored, and a failure shows a retry toast.
 */
package com.jalvavan.dongfangime.app;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面(http监听)
 **/
class RegisterHttpListener implements HttpResultListener {

	final RegisteredActivity activity;
	
	RegisterHttpListener(RegisteredActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onProgress(String requestUrl, long current, long total, HttpResult result) {
		
	}

	@Override
	public void onCancel(String requestUrl, HttpResult result) {

		
	}

	@Override
	public void onSuccess(String requestUrl, String response, HttpResult result) {
		
		// An empty reply is dropped with no message to the user.
		if(StringUtils.isEmpty(response))
			return;
		
		try {
			JSONObject jsonObject = new JSONObject(response);
			// A missing or non-boolean status throws a JSONException, which is caught below, so
			// that reply is dropped silently.
			boolean status = jsonObject.getBoolean("status");
			
			// A reply that matches neither request is parsed but then ignored.
			if(HttpChecker.isSameRequest(activity.smsRequest, requestUrl))
				activity.handleSmsCodeResult(jsonObject, status);
			else if(HttpChecker.isSameRequest(activity.registerRequest, requestUrl))
				activity.handleResult(jsonObject, status);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(String requestUrl, HttpResult result) {

	}

	@Override
	public void onFailure(String requestUrl, HttpResult result) {

		// Both requests show the same retry message on failure; the register button is given back.
		if(HttpChecker.isSameRequest(activity.smsRequest, requestUrl))
			activity.showToast(activity.context.getString(R.string.resend));
		else if(HttpChecker.isSameRequest(activity.registerRequest, requestUrl))
		{
			activity.showToast(activity.context.getString(R.string.resend));
			// Restores the register button's label and enabled state so the user can submit again.
			activity.registerButton.setText(activity.context.getString(R.string.registered));
			activity.registerButton.setEnabled(true);
		}
	}

}
