/*
 * Sends account verification calls over HTTPS: one checks a mobile number together with a verify
 * code, the other asks for an account reset. Both only build form pairs and hand them to the
 * inherited sendRequest, so any reply is handled by HttpChecker.
 */
package com.jalvavan.dongfangime.app.request;

import android.content.Context;

import com.jalvavan.framework.http.HttpChecker;

import org.apache.http.message.BasicNameValuePair;

public class AccountVerifyRequest extends HttpChecker {
	private final String checkMobileUrl = "https://api.inputapp.example/reg/check_mobile";
	private final String mobileKey = "mobile_num";
	private final String resetUrl = "https://api.inputapp.example/reset/index";

	public AccountVerifyRequest(Context context) {
		super(context);

	}

	/**
	 * The mobile goes under mobile_num and the code under a literal verify key.
	 */
	public void requestMobileCheck(String mobile, String verifyCode) {
		sendRequest(checkMobileUrl, new BasicNameValuePair(mobileKey, mobile),
				new BasicNameValuePair("verify", verifyCode));
	}
	
	public void requestAccountReset(String account,String accountType,String checkNum) {
//		account 账号
//		account_type 账号类型
//		verify 校验码
		sendRequest(resetUrl, new BasicNameValuePair("account", account),
				new BasicNameValuePair("account_type", accountType),
				new BasicNameValuePair("verify", checkNum));
	}

}
