package com.jalvavan.dongfangime.app.lexicon;

import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultListener;

/***
 * Http请求异步回调
 * 
 * */
class CityListHttpListener implements HttpResultListener {
	final CityListActivity activity;

	CityListHttpListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHttpProgress(String url, long total, long completed, HttpResult httpResult) {
		
	}

	@Override
	public void onHttpError(String url, HttpResult httpResult) {
		activity.stopRefreshIfVisible();
	}

	@Override
	public void onHttpStatus(String url, String contents, HttpResult httpResult) {
		// Only responses for the activity's own loader are parsed. Other URLs are ignored, and
		// progress is ignored entirely.
		if (HttpChecker.matches(activity.loader, url)) {
			activity.loader.parseLevel2Types(activity.context,contents, activity.lexiconList);
			if (activity.lexiconList == null || activity.lexiconList.size() <= 0) {
				activity.stopRefreshIfVisible();
			} else {
				activity.updateListVisibility();
			}
		}
	}

	@Override
	public void onHttpSuccess(String url, HttpResult httpResult) {
	}

	@Override
	public void onHttpCancelled(String url, HttpResult httpResult) {
		activity.stopRefreshIfVisible();
	}

}
