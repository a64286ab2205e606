/*
 * Receives HTTP results for CityLexiconActivity from two kinds of request that share this
 * listener. The city list request is recognised by HttpChecker.isSameRequest against
 * activity.loader, and its body is parsed into activity.lexiconList. Any other URL is treated as a
 * lexicon file download and matched to the first row whose download URL is equal. Progress,
 * success and failure of such a download update only that row.
 */
package com.jalvavan.dongfangime.app.lexicon;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.entity.LexiconDownloadItem;
import com.jalvavan.dongfangime.app.entity.LexiconInfo;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultListener;

/***
 * 
 * http 结果广播接收
 * */
class CityHttpListener implements HttpResultListener {
	final CityLexiconActivity activity;

	CityHttpListener(CityLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(String url, long total, long completed, HttpResult httpResult) {
		// Progress on a download marks the matching row downloading and redraws it; progress on
		// the list request itself is ignored.
		if (!HttpChecker.isSameRequest(activity.loader, url)) {
			for (int i = 0; i < activity.lexiconList.size(); i++) {
				LexiconInfo lexicon = (LexiconInfo) activity.lexiconList.get(i);
				if (url.equals(lexicon.getDownloadUrl())) {
					lexicon.setSortOrder(LexiconDownloadItem.STATE_DOWNLOADING);
					activity.adapter.refreshItem(i);
					break;
				}
			}
		}
	}

	@Override
	public void onStart(String url, HttpResult httpResult) {
		activity.stopRefreshIfVisible();
	}

	@Override
	public void onSuccess(String url, String contents, HttpResult httpResult) {
		if (!HttpChecker.isSameRequest(activity.loader, url)) {
			for (int i = 0; i < activity.lexiconList.size(); i++) {
				LexiconInfo lexicon = (LexiconInfo) activity.lexiconList.get(i);
				if (url.equals(lexicon.getDownloadUrl())) {
					// A finished download passes the row and its index to the activity's local
					// check, then returns without parsing anything.
					CityLexiconActivity.callCheckLocalLexicon(activity, i, lexicon);
					break;
				}
			}
			return;
		}
		// parseCities fills activity.lexiconList from the response. Null or empty afterwards only
		// stops the spinner; otherwise updateListVisibility decides what is shown.
		activity.loader.parseCities(contents, activity.lexiconList);
		if (activity.lexiconList == null || activity.lexiconList.size() <= 0) {
			activity.stopRefreshIfVisible();
		} else {
			activity.updateListVisibility();
		}
	}

	@Override
	public void onCancel(String url, HttpResult httpResult) {
	}

	@Override
	public void onFailure(String url, HttpResult httpResult) {
		// The spinner always stops. A failed download puts its row back to not downloaded so it
		// can be tried again, and shows a failure toast.
		activity.stopRefreshIfVisible();
		if (!HttpChecker.isSameRequest(activity.loader, url)) {
			for (int i = 0; i < activity.lexiconList.size(); i++) {
				LexiconInfo lexicon = (LexiconInfo) activity.lexiconList.get(i);
				if (url.equals(lexicon.getDownloadUrl())) {
					// Code "0" for the row's city id is broadcast before the row's state is reset.
					CityLexiconActivity.callSendLexiconBroadcast(activity, lexicon.getCityId(), "0");
					lexicon.setSortOrder(LexiconDownloadItem.STATE_NOT_DOWNLOADED);
					activity.adapter.refreshItem(i);
					activity.showToast(activity.context.getString(R.string.downloadFail));
					break;
				}
			}
		}
	}
}
