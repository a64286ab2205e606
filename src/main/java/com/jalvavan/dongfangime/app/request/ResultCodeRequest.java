/*
 * Reduces a server reply to a "1" or "0" success flag read from data.result, without sending any
 * request.
 */
package com.jalvavan.dongfangime.app.request;

import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCodeRequest extends HttpChecker {

	/**
	 * Gives "1" only for a data object whose result is the string "1". Empty text, no data object
	 * or any other value give "0", and a JSONException goes to handleException.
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
	 * The parent gets a null context, so context-dependent work must not rely on this instance.
	 */
	protected ResultCodeRequest() {
		super(null);

	}

}
