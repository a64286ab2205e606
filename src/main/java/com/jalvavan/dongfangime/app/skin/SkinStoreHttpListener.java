/*
 * HTTP callbacks for the skin store. Replies are told apart by comparing the URL with the
 * skinLoader request. The list reply is parsed on a new thread by SkinGroupListLoader, while any
 * other URL is a skin download, matched against the onlineSkins pairs by URL and then downloaded
 * and applied. Failures and cancels hide the refresh indicator and, for downloads, close the
 * install dialog and report the failed URL.
 */
package com.jalvavan.dongfangime.app.skin;

import com.jalvavan.dongfangime.app.entity.DownloadSkin;
import com.jalvavan.dongfangime.app.entity.SkinPair;
import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultListener;

class SkinStoreHttpListener implements HttpResultListener {

	final SkinStoreActivity activity;

	SkinStoreHttpListener(SkinStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(String arg0, long arg1, long arg2, HttpResult arg3) {
	}

	@Override
	public void onFailure(String url, HttpResult response) {
		activity.hideRefresh();
		if (!HttpChecker.isSameRequest(activity.skinLoader, url)) {
			activity.dismissDialog(activity.installDialog);
			activity.notifyDownloadFailed(url);
		}
	}

	@Override
	public void onSuccess(String url, String json, HttpResult response) {
		if (HttpChecker.isSameRequest(activity.skinLoader, url)) {
			// For the list request the second argument is handed to SkinGroupListLoader on a new
			// thread.
			new Thread(new SkinGroupListLoader(activity, json)).start();
		} else {
			// Stops at the first matching pair; when no entry matches the URL, the reply is
			// ignored.
			for (int i = 0; i < activity.onlineSkins.size(); i++) {

				SkinPair pair = (SkinPair) activity.onlineSkins.get(i);

				if (pair != null) {

					DownloadSkin skin;
					// firstSkinChosen picks which half of each pair is matched against the URL.
					if (activity.firstSkinChosen) {
						skin = pair.getFirst();
					} else {
						skin = pair.getSecond();
					}

					if (skin != null && url.equals(skin.getUrl())) {
						activity.downloadAndApply(skin);
						return;
					}
				}
			}
		}
	}

	@Override
	public void onStart(String arg0, HttpResult arg1) {
	}

	@Override
	public void onCancel(String url, HttpResult response) {
		activity.hideRefresh();
		if (!HttpChecker.isSameRequest(activity.skinLoader, url)) {
			activity.dismissDialog(activity.installDialog);
			activity.notifyDownloadFailed(url);
		}
	}

}
