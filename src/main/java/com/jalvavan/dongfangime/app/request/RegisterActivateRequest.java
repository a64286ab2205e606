/*
 * Completes mobile registration by posting the number, the encoded password and the check number
 * for that mobile to the activation endpoint over HTTPS.
 */
package com.jalvavan.dongfangime.app.request;

import android.content.Context;

import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.utils.AppUtils;

import org.apache.http.message.BasicNameValuePair;

public class RegisterActivateRequest extends HttpChecker {
	private final String activeUrl = "https://api.inputapp.example/reg/active";
	private final String mobileNumKey = "mobile_num";
	private final String pwdKey = "pwd";
	private final String mobileCheckNumKey = "mobile_check_num";

	public RegisterActivateRequest(Context context) {
		super(context);
	}

	/**
	 * Parameters arrive as mobile, password, check number, and each goes under its own key. The
	 * password passes through AppUtils.encodePassword first.
	 */
	public void activateAccount(String mobile, String pwd, String checkNum) {
		sendRequest(activeUrl, new BasicNameValuePair(mobileNumKey, mobile),
				new BasicNameValuePair(pwdKey, AppUtils.encodePassword(pwd)),
				new BasicNameValuePair(mobileCheckNumKey, checkNum));
	}
}
