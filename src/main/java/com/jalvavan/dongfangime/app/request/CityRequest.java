/*
 * Fetches the cities of one province and turns the JSON array reply into LexiconInfo entries
 * appended to a list the caller supplies.
 */
package com.jalvavan.dongfangime.app.request;

import android.content.Context;

import com.jalvavan.dongfangime.app.entity.LexiconInfo;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.utils.StringUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class CityRequest extends HttpChecker {

	public CityRequest(Context context) {
		super(context);

	}

	/**
	 * Returns the count that LexiconInfo.parseLexiconList reports. A null string or list, a reply
	 * that is not a JSON array, or any exception during parsing all give 0, because parseCount is
	 * only overwritten after the parse call returns.
	 */
	public int parseCities(String jsonStr, List<LexiconInfo> target) {
		int parseCount = 0;
		if (jsonStr != null && target != null) {
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(jsonStr);
				parseCount = LexiconInfo.parseLexiconList(context, jsonArray,
						target);
			} catch (Exception e) {
			}

		}
		return parseCount;
	}

	public void requestCities(String provinceId) {
		// A null or empty province id sends nothing.
		if (!StringUtils.isEmpty(provinceId)) {
			String url = "http://api.inputapp.example/words/get_city/id/?=";
			sendRequest(url, new BasicNameValuePair("id",
					provinceId));
		}
	}
}
