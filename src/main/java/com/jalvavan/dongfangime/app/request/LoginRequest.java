/*
 * Logs in by posting the account, the password after AppUtils.encodePassword, and a
 * mobile-or-email value to the login endpoint over HTTPS.
 */
package com.jalvavan.dongfangime.app.request;

import android.content.Context;

import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.utils.AppUtils;

import org.apache.http.message.BasicNameValuePair;

public class LoginRequest extends HttpChecker{
	private final String loginUrl = "https://api.inputapp.example/login";
	private final String loginAccountKey = "login_account";
	private final String pwdKey = "pwd";
	private final String isMobileKey = "is_mobile";
	
	public LoginRequest(Context context) {
		super(context);
		
	}
	
	/**
	 * mobileOrEmail is sent unchanged under is_mobile, so the caller must supply the value the
	 * server expects.
	 */
	public void login(String account, String pwd, String mobileOrEmail) {
		sendRequest(loginUrl, new BasicNameValuePair(loginAccountKey, account),
				new BasicNameValuePair(pwdKey, AppUtils.encodePassword(pwd))
				, new BasicNameValuePair(isMobileKey, mobileOrEmail));
	}

}
