package com.jalvavan.dongfangime.ime;

import com.jalvavan.framework.http.request.BaseHttpRequest;

/**
 * HTTP request for the given URL that keeps its owning SkinResources.
 */
class SkinDownloadRequest extends BaseHttpRequest {
	final SkinResources owner;

	public SkinDownloadRequest(final SkinResources owner, final String url) {
		super(url);
		this.owner = owner;
	}

}
