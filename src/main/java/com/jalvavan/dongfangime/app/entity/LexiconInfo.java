/*
 * A downloadable lexicon entry read from server JSON. parseLexiconList walks a JSON array, hands
 * each element to parseLexicon, appends every non-null result to the caller's list and returns how
 * many it added. parseLexicon copies six string fields by their JSON keys. sortOrder is not part
 * of the JSON and stays 0 until it is set.
 */
package com.jalvavan.dongfangime.app.entity;

import android.content.Context;

import com.jalvavan.framework.base.CancelableBase;
import com.jalvavan.framework.utils.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LexiconInfo extends CancelableBase {

	/**
	 * 城市ID
	 */
	private String cityId;

	/**
	 * 词库名称
	 */
	private String wordName;

	/**
	 * 词条总数
	 */
	private String wordTotal;

	/**
	 * 词库最后更新时间
	 */
	private String lastUpdateTime;

	/**
	 * 词库地址
	 */
	private String downloadUrl;


	/**
	 * 词库例子
	 */
	private String wordExample;


	/**
	 * 解析词库列表
	 * @param dataArray 词库列表JSONArray
	 * @param lexiconList 词库列表<LexiconInfo>
	 * @return 返回解析的数量
	 */
	public static int parseLexiconList(Context context, JSONArray dataArray, List lexiconList)
			throws JSONException {
		// Returns 0 without touching the list for a null or empty array or a null list.
		// getJSONObject throws for an element that is not an object, and the exception leaves the
		// caller's list holding the elements appended before it.
		int successCount = 0;
		if (dataArray != null && dataArray.length() > 0 && lexiconList != null) {
			int length = dataArray.length();
			LexiconInfo lexicon;
			for (int i = 0; i < length; i++) {
				lexicon = LexiconInfo.parseLexicon(context,dataArray.getJSONObject(i));
				if (lexicon != null) {
					lexiconList.add(lexicon);
					successCount ++;
				}
			}
		}
		return successCount;
	}

	/**
	 * 解析词库
	 * @param dataObj 词库JSONObject
	 * @return LexiconInfo 词库对象 返回值可能为null 说明解析失败
	 * @throws JSONException
	 */
	public static LexiconInfo parseLexicon(Context context, JSONObject dataObj) throws JSONException {
		LexiconInfo lexicon;
		// Returns null only for a null object; otherwise every field is filled through
		// JsonUtils.getString with the key spelled exactly as shown, case included.
		if (dataObj == null) {
			lexicon = null;
		} else {
			lexicon = new LexiconInfo();
			lexicon.setCityId(JsonUtils.getString(dataObj,"CityID"));
			lexicon.setWordName(JsonUtils.getString(dataObj, "WordName"));
			lexicon.setWordTotal(JsonUtils.getString(dataObj, "WordTotal"));
			lexicon.setDownloadUrl(JsonUtils.getString(dataObj, "DownloadUrl"));
			lexicon.setLastUpdateTime(JsonUtils.getString(dataObj, "LastUpdateTime"));
			lexicon.setWordExample(JsonUtils.getString(dataObj, "WordExample"));
		}
		return lexicon;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getWordName() {
		return wordName;
	}

	public void setWordName(String wordName) {
		this.wordName = wordName;
	}

	public String getWordTotal() {
		return wordTotal;
	}

	public void setWordTotal(String wordTotal) {
		this.wordTotal = wordTotal;
	}

	private int sortOrder;
	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getWordExample() {
		return wordExample;
	}

	public void setWordExample(String wordExample) {
		this.wordExample = wordExample;
	}

}
