package com.jalvavan.framework.http.frame;

import com.jalvavan.framework.http.entity.HttpResult;

/**
 * Receives the events of every request through HttpResultBroadReceiver. The url is the task tag:
 * the request's URL exactly as passed. Each request reports onStart, onProgress while a download
 * runs, then one of onSuccess (with the body, or a download's local path), onFailure or onCancel.
 */
public interface HttpResultListener {
	void onStart(String url, HttpResult result);

	void onProgress(String url, long current, long total, HttpResult result);

	void onSuccess(String url, String content, HttpResult result);

	void onFailure(String url, HttpResult result);

	void onCancel(String url, HttpResult result);
}
