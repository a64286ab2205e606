/*
 * Reflects the reset request's lifecycle on the account step of password reset. The progress
 * dialog shows on start and closes on cancel, success or failure. A reply with status true opens
 * the verify step, and false shows the server's error. An empty or unparsable reply asks the user
 * to retry. For the code request, only a failure is handled, with a retry toast.
 */
package com.jalvavan.dongfangime.app;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.utils.StringUtils;

import org.json.JSONObject;

/**
 * 修改密码(http监听)
 **/
class ResetAccountHttpListener implements HttpResultListener {

	final ResetPasswordAccountActivity activity;
	
	ResetAccountHttpListener(ResetPasswordAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(String requestUrl, long current, long total, HttpResult result) {
		
	}

	@Override
	public void onCancel(String requestUrl, HttpResult result) {

		// Results for other requests, including the code request, are ignored here.
		if(HttpChecker.isSameRequest(activity.resetRequest, requestUrl))
			activity.dismissProgressDialog();
	}

	@Override
	public void onSuccess(String requestUrl, String response, HttpResult result) {
		
		if(HttpChecker.isSameRequest(activity.resetRequest, requestUrl))
		{
			// The dialog is closed before the reply is examined, so it closes on every success
			// path, including an empty or bad reply.
			activity.dismissProgressDialog();
			
			if(StringUtils.isEmpty(response))
				activity.showToast(activity.context.getString(R.string.resend));
			else
			{
				try {
					
					JSONObject jsonObject = new JSONObject(response);
					boolean status = jsonObject.getBoolean("status");
					
					if(HttpChecker.isSameRequest(activity.resetRequest, requestUrl))
					{
						if(status)
							activity.openVerifyStep();
						else
							activity.showResponseError(jsonObject);
					}
					
				} catch (Exception e) {
					// Any parse error, including a missing "status", asks the user to retry; the
					// dialog is already closed.
					e.printStackTrace();
					activity.showToast(activity.context.getString(R.string.resend));
				}
				
			}
		}
	}

	@Override
	public void onStart(String requestUrl, HttpResult result) {

		if(HttpChecker.isSameRequest(activity.resetRequest, requestUrl))
			activity.showDefaultProgressDialog();
	}

	@Override
	public void onFailure(String requestUrl, HttpResult result) {

		// The code request is only matched here; its start, success and cancel callbacks have no
		// effect in this listener.
		if(HttpChecker.isSameRequest(activity.codeRequest, requestUrl))
			activity.showToast(activity.context.getString(R.string.resend));
		else if(HttpChecker.isSameRequest(activity.resetRequest, requestUrl))
		{
			activity.dismissProgressDialog();
			activity.showToast(activity.context.getString(R.string.resend));
		}
	}

}
