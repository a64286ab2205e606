package com.jalvavan.framework.http.entity;

import android.os.Parcelable;

/**
 * A request to a URL that carries an extend param (e.g. the page of a paged list) back to the
 * listener in its HttpResult.
 */
public class RequestEntity extends HttpTask {
	public final String url;
	public Parcelable extendParam;

	public RequestEntity(String url) {
		this.url = url;
	}

	public void setExtendParam(Parcelable extendParam) {
		this.extendParam = extendParam;
	}
}
