/*
 * Loads the top-level word-library categories and turns each reply entry into a ClassifyLexicon
 * marked level 0. Its lv1id values are the same key that Level2TypeRequest sends when asking for
 * subcategories.
 */
package com.jalvavan.dongfangime.app.request;

import android.content.Context;

import com.jalvavan.dongfangime.app.entity.ClassifyLexicon;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Level1TypeRequest extends HttpChecker {

	private final String level1Url = "http://api.inputapp.example/words/get_level1_type/";
	private final String lv1IdKey = "lv1id";
	private final String titleKey = "title";

	public Level1TypeRequest(Context context) {
		super(context);

	}

	public void requestLevel1Types() {
		sendRequest(level1Url);
	}

	/**
	 * The context argument is not used. Each entry's lv1id and title become the category id and
	 * name, and entries are appended to target. A null or empty string, or a null target, does
	 * nothing. A JSONException ends parsing and keeps the entries already added.
	 */
	public void parseLevel1Types(Context context, String jsonStr,
			List<ClassifyLexicon> target) {

		if (!StringUtils.isEmpty(jsonStr) && target != null) {
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(jsonStr);
				for (int i = 0; i < jsonArray.length(); ++i) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					int lv1id = JsonUtils.getInt(jsonObject , lv1IdKey);
					String title = JsonUtils.getString(jsonObject, titleKey);
					ClassifyLexicon lexicon = new ClassifyLexicon();
					lexicon.setLevel(0);
					lexicon.setCategoryId(lv1id);
					lexicon.setName(title);
					target.add(lexicon);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
