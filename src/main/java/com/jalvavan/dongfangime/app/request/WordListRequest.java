/*
 * Fetches one page of word libraries within a second-level category and maps the reply into
 * LexiconDownloadItem entries. The download address for each entry is chosen by the device's SDK
 * level.
 */
package com.jalvavan.dongfangime.app.request;

import android.content.Context;

import com.jalvavan.dongfangime.app.entity.LexiconDownloadItem;
import com.jalvavan.dongfangime.app.entity.PagingGetListHttpExtendParam;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.entity.RequestEntity;
import com.jalvavan.framework.utils.AppUtils;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.StringUtils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordListRequest extends HttpChecker {

	private final String wordsUrl = "http://api.inputapp.example/words/get_words/";
	private final String idKey = "id";
	private final String numKey = "Num";
	private final String titleKey = "title";
	private final String urlKey = "url", gUrlKey = "g_url";

	public WordListRequest(Context context) {
		super(context);

	}

	/**
	 * id is the second-level category id, sent under lv2id. The page number is stored in the
	 * extension param attached to the entity and also sent as the page pair, as in SkinRequest.
	 */
	public void requestWords(int id, int currentPage) {
		PagingGetListHttpExtendParam eParam = new PagingGetListHttpExtendParam();
		eParam.setCurrentPage(currentPage);
		RequestEntity target = new RequestEntity(wordsUrl);
		target.setExtendParam(eParam);
		sendEntityRequest(target,new BasicNameValuePair("lv2id", id + ""),
				new BasicNameValuePair("page", currentPage
						+ ""));

	}

	/**
	 * Appends to target. A null or empty string, or a null target, does nothing, and a
	 * JSONException keeps the entries added before it.
	 */
	public void parseWords(String jsonStr, List<LexiconDownloadItem> target) {
		if (!StringUtils.isEmpty(jsonStr) && target != null) {
			JSONArray jsonArray = null;
			try {
				// The SDK level is read once before the loop because it is the same for every
				// entry.
				int apiLevl = AppUtils.getSdkVersion(context);
				jsonArray = new JSONArray(jsonStr);
				for (int i = 0; i < jsonArray.length(); ++i) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					LexiconDownloadItem lexiconItem = new LexiconDownloadItem();
					// The id, title and Num fields fill the city id, name and total, the same
					// setters CommonWordsRequest fills from CellID, WordName and WordTotal.
					lexiconItem.setCityId(JsonUtils.getString(jsonObject, idKey));
					lexiconItem.setWordName(JsonUtils.getString(jsonObject, titleKey));
					lexiconItem.setWordTotal(JsonUtils.getString(jsonObject, numKey));
					// 系统版本高于 8 时使用 g_url
					String wordUrl = apiLevl > 8 ?  JsonUtils.getString(jsonObject, gUrlKey):
						JsonUtils.getString(jsonObject, urlKey);
					// On SDK 8 the url value is stored, while on SDK 9 or higher the g_url value
					// is.
					lexiconItem.setDownloadUrl(wordUrl);
					target.add(lexiconItem);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
