/*
 * Requests skins in three ways: the first-page set, a paged list for one skin type, and a ping
 * that counts one skin's downloads.
 */
package com.jalvavan.dongfangime.app.request;

import android.content.Context;

import com.jalvavan.dongfangime.app.entity.PagingGetListHttpExtendParam;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.entity.RequestEntity;

import org.apache.http.message.BasicNameValuePair;

public class SkinRequest extends HttpChecker {
	private final String firstPageUrl = "http://api.inputapp.example/skin/get_first_page_skin";
	private final String skinListUrl = "http://api.inputapp.example/skin/get_skin";
	private final String countDownloadUrl = "http://api.inputapp.example/skin/count_download_num/id=?";

	private final String idKey = "id";
	private final String lidKey = "lid";
	private final String pageKey = "page";

	public SkinRequest(Context context) {
		super(context);
	}

	public void requestFirstPageSkins() {
		sendRequest(firstPageUrl);
	}

	/**
	 * The skin id is sent as its decimal string under id.
	 */
	public void countSkinDownload(int sid) {

		sendRequest(countDownloadUrl,
				new BasicNameValuePair(idKey, sid + ""));
	}

	/**
	 * The page number goes both into a PagingGetListHttpExtendParam attached to the RequestEntity
	 * and into the page pair, so the entity itself records which page it asked for. typeId goes
	 * under lid, and sendEntityRequest is used because the entity carries this extra parameter.
	 */
	public void requestSkins(int currentPage, int typeId) {
		PagingGetListHttpExtendParam eParam = new PagingGetListHttpExtendParam();
		eParam.setCurrentPage(currentPage);
		RequestEntity target = new RequestEntity(skinListUrl);
		target.setExtendParam(eParam);
		sendEntityRequest(target,new BasicNameValuePair(lidKey, typeId + ""),
				new BasicNameValuePair(pageKey, currentPage + ""));
	}

}
