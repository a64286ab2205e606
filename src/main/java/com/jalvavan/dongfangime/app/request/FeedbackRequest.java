/*
 * Submits user feedback with a contact field and the device's own phone number, and reads the
 * server's success flag from a reply.
 */
package com.jalvavan.dongfangime.app.request;

import android.content.Context;

import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.utils.AppUtils;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.StringUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends HttpChecker {

	public FeedbackRequest(Context context) {
		super(context);

	}

	
	/**
	 * Returns "1" only when the reply is an object whose data object has result equal to the
	 * string "1". Empty text, a missing data object, any other result or malformed JSON give "0";
	 * a JSONException goes to handleException. For example, {"data":{"result":"1"}} gives "1" and
	 * {"data":{"result":"0"}} gives "0".
	 */
	public String parseResultFlag(String jsonStr) {
		String ret = "0";
		if (StringUtils.isEmpty(jsonStr)) {
			return ret;
		}
		try {
			JSONObject responseBean = new JSONObject(jsonStr);
			JSONObject target = JsonUtils.getJSONObject(responseBean, "data");
			if (target == null) {
				return ret;
			}

			String codeStr = JsonUtils.getString(target, "result");
			if ("1".equals(codeStr)) {
				ret = "1";
			}

		} catch (JSONException e) {
			handleException(e);
		}
		return ret;
	}
	
	/**
	 * 发表反馈意见
	 * 
	 * @param content 反馈内容
	 * @param phoneNumber 联系方式
	 */
	public boolean submitFeedback(String content,
			String phoneNumber) {
		// A null device number from AppUtils becomes an empty string, so the phoneNum pair always
		// has a value. The caller's phoneNumber goes under contactWay, and the method returns
		// sendRequest's result.
		String phone = AppUtils.getPhoneNumber(context);
		phone = phone == null ? "" : phone;
		return sendRequest("http://inputapp.example/Feedback/suggest",
				new BasicNameValuePair("suggesetMsg", content),
				new BasicNameValuePair("contactWay", phoneNumber),
				new BasicNameValuePair("phoneNum", phone));
	}
}
