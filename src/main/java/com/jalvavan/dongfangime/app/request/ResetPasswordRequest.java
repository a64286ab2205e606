/*
 * Sets a new password for an account by posting the account, the encoded password, a check number
 * and the account type over HTTPS.
 */
package com.jalvavan.dongfangime.app.request;

import android.content.Context;

import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.utils.AppUtils;

import org.apache.http.message.BasicNameValuePair;

public class ResetPasswordRequest extends HttpChecker {
	private final String newPwdUrl = "https://api.inputapp.example/reset/newpwd";
	private final String accountKey = "account";
	private final String pwdKey = "pwd";
	private final String checkNumKey = "check_num";
	private final String accountTypeKey = "account_type";

	public ResetPasswordRequest(Context context) {
		super(context);
	}

	/**
	 * The check number is sent under check_num here, while AccountVerifyRequest sends its code
	 * under verify. The account type is passed through unchanged.
	 */
	public void resetPassword(String account, String pwd, String checkNum,
			String accountType) {
		sendRequest(newPwdUrl,
				new BasicNameValuePair(accountKey, account),
				new BasicNameValuePair(pwdKey, AppUtils.encodePassword(pwd)),
				new BasicNameValuePair(checkNumKey, checkNum),
				new BasicNameValuePair(accountTypeKey, accountType));
	}
}
