/*
 * Asks the server for a download address tied to a user id, and adds a guarded way to run
 * executeRequest.
 */
package com.jalvavan.dongfangime.app.request;

import android.content.Context;

import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.entity.HttpTask;
import com.jalvavan.framework.utils.StringUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取下载地址
 * 
 */
public class DownloadUrlRequest extends HttpChecker {

	private String downloadUrl;
	private final String uidKey = "uid";

	public DownloadUrlRequest(Context context) {
		super(context);
		this.downloadUrl = "http://api.inputapp.example/user/get_down_url";
	}

	/**
	 * The user id is sent as given under the uid key.
	 */
	public void requestDownloadUrl(String uid) {
		sendRequest(downloadUrl,
				new BasicNameValuePair(uidKey, uid));
	}

	/**
	 * Returns false without sending when host is null or empty, entity is null, or entity is
	 * already canceled. Otherwise it returns whatever executeRequest reports.
	 */
	public boolean sendIfValid(String host, HttpTask entity,
			NameValuePair... pairs) {
		boolean result = false;
		if (!StringUtils.isEmpty(host) && entity != null && (!entity.isCanceled())) {
			result = executeRequest(host, entity, pairs);
		}
		return result;
	}
}
