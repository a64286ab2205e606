/*
 * Reflects the reset request's lifecycle on the reset-password screen. The progress dialog shows
 * on start and closes on cancel, success or failure. A reply with status true goes to
 * onResetSuccess, and false goes to onResetError. An empty reply or a network failure shows a
 * retry toast. Results for any other request are ignored.
 */
package com.jalvavan.dongfangime.app;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.utils.StringUtils;

import org.json.JSONObject;

/**
 * 重置密码(http加载)
 **/
class ResetPasswordHttpListener implements HttpResultListener {

	final ResetPasswordActivity activity;
	
	ResetPasswordHttpListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(String requestUrl, long current, long total, HttpResult result) {

	}

	@Override
	public void onCancel(String requestUrl, HttpResult result) {

		if(HttpChecker.isSameRequest(activity.resetRequest, requestUrl))
			activity.dismissProgressDialog();
	}

	@Override
	public void onSuccess(String requestUrl, String response, HttpResult result) {
		
		if(HttpChecker.isSameRequest(activity.resetRequest, requestUrl))
		{
			// Closed first, so the dialog is gone whichever way the reply turns out.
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
							activity.onResetSuccess(jsonObject);
						else
							activity.onResetError(jsonObject);
					}
					
				} catch (Exception e) {
					// Unlike the account step, a parse error here, such as a missing status, is
					// only printed; no toast tells the user.
					e.printStackTrace();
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

		if(HttpChecker.isSameRequest(activity.resetRequest, requestUrl))
		{
			activity.dismissProgressDialog();
			activity.showToast(activity.context.getString(R.string.resend));
		}
	}

}
