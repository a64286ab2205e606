/*
 * Fetches the province list and turns its JSON array reply into Province objects added to a list
 * the caller supplies.
 */
package com.jalvavan.dongfangime.app.request;

import android.content.Context;

import com.jalvavan.dongfangime.app.entity.Province;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.utils.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceRequest extends HttpChecker {

	public ProvinceRequest(Context context) {
		super(context);

	}

	public void requestProvinces() {
		String url = "http://api.inputapp.example/words/get_province";
		sendRequest(url);
	}

	public void parseProvinces(Context context, String jsonStr,
			List<Province> target) {
		// Only jsonStr is checked, so target must be non-null whenever the reply has entries. Each
		// object's ProvinceId and ProvinceName become the code and name. A JSONException stops
		// parsing and keeps entries already added. The context argument is unused.
		if (jsonStr != null) {
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(jsonStr);
				for (int i = 0; i < jsonArray.length(); ++i) {
					JSONObject subJsonObj = jsonArray.getJSONObject(i);
					Province province = new Province();
					province.setProvinceCode(JsonUtils.getString(subJsonObj,
							"ProvinceId"));
					province.setProvinceName(JsonUtils.getString(subJsonObj,
							"ProvinceName"));
					target.add(province);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
