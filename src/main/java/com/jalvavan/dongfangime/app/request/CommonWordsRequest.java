/*
 * Requests the list of common word libraries and maps its JSON array reply, one object per
 * library, into LexiconDownloadItem records. Parsing is static, so it needs no request instance.
 */
package com.jalvavan.dongfangime.app.request;

import android.content.Context;

import com.jalvavan.dongfangime.app.entity.LexiconDownloadItem;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonWordsRequest extends HttpChecker {

	public CommonWordsRequest(Context context) {
		super(context);

	}

	/**
	 * Appends to target without clearing it, so parsing the same reply twice doubles the entries.
	 * Each object's CellID, WordName, WordTotal, LastUpdateTime, DownloadUrl and WordExample
	 * fields fill the matching setters. A JSONException stops the loop, and items added before it
	 * stay in the list.
	 */
	public static void parseCommonWords(Context context,
			List<LexiconDownloadItem> target, String jsonStr) {

		// 解析常用词库列表
		if (!StringUtils.isEmpty(jsonStr) && target != null) {
			JSONArray jsonArray = null;

			try {
				jsonArray = new JSONArray(jsonStr);
				for (int i = 0; i < jsonArray.length(); ++i) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					LexiconDownloadItem tempLexicon = new LexiconDownloadItem();
					tempLexicon.setCityId(JsonUtils.getString(jsonObject,
							"CellID"));
					tempLexicon.setWordName(JsonUtils.getString(jsonObject,
							"WordName"));
					tempLexicon.setWordTotal(JsonUtils.getString(jsonObject,
							"WordTotal"));
					tempLexicon.setLastUpdateTime(JsonUtils.getString(jsonObject,
							"LastUpdateTime"));
					tempLexicon.setDownloadUrl(JsonUtils.getString(jsonObject,
							"DownloadUrl"));
					tempLexicon.setWordExample(JsonUtils.getString(jsonObject,
							"WordExample"));

					target.add(tempLexicon);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The request carries no parameters.
	 */
	public void requestCommonWords() {
		String url = "http://api.inputapp.example/words/get_common";
		sendRequest(url);
	}
}
