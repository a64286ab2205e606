package com.jalvavan.framework.http;

import android.content.Context;

import com.jalvavan.framework.http.entity.HttpTask;

/**
 * Downloads a URL into a local file. Callers make a new object at each use, so a running download
 * is found by its URL whatever object started it. SUCCESS carries the local path as its content.
 */
public class HttpDownloader extends HttpChecker {

	public HttpDownloader(Context context) {
		super(context);
	}

	public boolean download(String url, String localPath) {
		return start(url, false, null, new HttpTask(), localPath);
	}

	/** Cancels the running download of url, if any. */
	public void cancel(String url) {
		setRequestUrl(url);
		cancel();
	}
}
