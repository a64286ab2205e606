/*
 * Receives HTTP results for CityListActivity's province request. A success for the activity's own
 * loader URL is parsed into provinceList. If nothing was parsed, the spinner stops; otherwise
 * updateListVisibility is called. Successes for other URLs are ignored. Starts and failures stop
 * the refresh spinner, and progress and cancel do nothing.
 */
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
	public void onProgress(String url, long total, long completed, HttpResult httpResult) {
		
	}

	@Override
	public void onStart(String url, HttpResult httpResult) {
		activity.stopRefreshIfVisible();
	}

	@Override
	public void onSuccess(String url, String contents, HttpResult httpResult) {
		if (HttpChecker.isSameRequest(activity.loader, url)) {
			activity.loader.parseProvinces(activity.context,contents, activity.provinceList);
			if (activity.provinceList == null || activity.provinceList.size() <= 0) {
				activity.stopRefreshIfVisible();
			} else {
				activity.updateListVisibility();
			}
		}
	}

	@Override
	public void onCancel(String url, HttpResult httpResult) {
	}

	@Override
	public void onFailure(String url, HttpResult httpResult) {
		activity.stopRefreshIfVisible();
	}

}
