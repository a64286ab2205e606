/*
 * Loads the second-level categories under one first-level id and turns each reply entry into a
 * ClassifyLexicon marked level 1.
 */
package com.jalvavan.dongfangime.app.request;

import android.content.Context;

import com.jalvavan.dongfangime.app.entity.ClassifyLexicon;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.StringUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Level2TypeRequest extends HttpChecker {
	private final String level2Url = "http://api.inputapp.example/words/get_level2_type/";
	private final String lv1IdKey = "lv1id";
	private final String lv2IdKey = "lv2id";
	private final String titleKey = "title";

	public Level2TypeRequest(Context context) {
		super(context);

	}

	/**
	 * The int id is sent as its decimal string; for example, 12 goes out as "12" under lv1id.
	 */
	public void requestLevel2Types(int lv1id) {
		sendRequest(level2Url,
				new BasicNameValuePair(lv1IdKey, lv1id + ""));
	}

	/**
	 * Here lv2id is stored through setCount and the title through setDescription, not through
	 * setCategoryId and setName as at level 0, so code reading these entries must look at those
	 * fields. Results are appended to target and the context argument is unused. A JSONException
	 * keeps the entries added before it.
	 */
	public void parseLevel2Types(Context context, String jsonStr,
			List<ClassifyLexicon> target) {

		if (!StringUtils.isEmpty(jsonStr) && target != null) {
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(jsonStr);
				for (int i = 0; i < jsonArray.length(); ++i) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int lv2id = JsonUtils.getInt(jsonObject , lv2IdKey);
					String title = JsonUtils.getString(jsonObject, titleKey);
					ClassifyLexicon lexicon = new ClassifyLexicon();
					lexicon.setLevel(1);
					lexicon.setCount(lv2id);
					lexicon.setDescription(title);
					target.add(lexicon);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
