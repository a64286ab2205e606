/*
 * Fetches the cloud-input encryption keys from the server and turns the reply into a string array.
 * requestCode sends the request through the inherited HttpChecker.request, and parseCodes is then
 * given the raw reply text.
 */
package com.jalvavan.dongfangime.ime.cloud2;

import android.content.Context;

import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.utils.StringUtils;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取服务器端加密秘钥
 */
public class CodeQuery extends HttpChecker {

	public CodeQuery(Context context) {
		super(context);
	}

	/**
	 * 获取密钥
	 */
	public boolean requestCode() {
		String url = "https://203.0.113.1/getcode/code";
		return this.request(url, false, new NameValuePair[] {});
	}

	/**
	 * 解析获取到的数据，解析失败时返回null
	 */
	public String[] parseCodes(String result) {
		String[] codes = null;
		if (!StringUtils.isEmpty(result)) {
			try {
				// 只保留第一个"]"及其之前的内容
				int i = result.indexOf("]");
				// i > 0 skips truncation when there is no ']' or it sits at index 0. For example,
				// ["a","b"]tail is cut to ["a","b"] before parsing, so trailing text cannot break
				// the JSON parse.
				if (i > 0) {
					result = result.substring(0, i + 1);
				}
				JSONArray array = new JSONArray(result);
				String[] parsed = new String[array.length()];
				for (int j = 0; j < array.length(); j++) {
					parsed[j] = array.getString(j);
				}
				codes = parsed;

			} catch (JSONException e) {
				this.logException(e);
			}
		}
		return codes;
	}

}
