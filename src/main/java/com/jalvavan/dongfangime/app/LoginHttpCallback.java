/*
 * Receives the results of login HTTP requests. Each callback first checks that the URL belongs to
 * the screen's current login helper, so results from other requests are ignored. Failure and
 * cancel put the button label back to the login text. Success parses the JSON body and hands the
 * object and its status flag to the login screen.
 */
package com.jalvavan.dongfangime.app;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultListener;
import com.jalvavan.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginHttpCallback implements HttpResultListener {

	final LoginActivity activity;

	LoginHttpCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String url, HttpResult result) {
		if (HttpChecker.isSameRequest(activity.loginHelper, url)) {
			activity.loginButton.setText(activity.context.getString(R.string.login));
		}
	}

	@Override
	public void onProgress(String url, long count, long current,
			HttpResult result) {
	}

	@Override
	public void onSuccess(String url, String response, HttpResult result) {
		if (!StringUtils.isEmpty(response)) {
			try {
				// An empty response is skipped. A body without a boolean "status" throws
				// JSONException, which is only printed, so no result is dispatched; status is read
				// before the same-request check.
				JSONObject jsonObject = new JSONObject(response);
				boolean status = jsonObject.getBoolean("status");
				if (HttpChecker.isSameRequest(activity.loginHelper, url)) {
					LoginActivity.dispatchLoginResult(activity, jsonObject, status);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStart(String url, HttpResult result) {
	}

	@Override
	public void onCancel(String url, HttpResult result) {
		if (HttpChecker.isSameRequest(activity.loginHelper, url)) {
			activity.loginButton.setText(activity.context.getString(R.string.login));
		}
	}

}
