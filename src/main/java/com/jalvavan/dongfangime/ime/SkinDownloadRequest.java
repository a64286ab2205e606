package com.jalvavan.dongfangime.ime;

import com.jalvavan.framework.http.request.RequestException;

/**
 * HTTP request for the given URL that keeps its owning SkinResources.
 */
class SkinDownloadRequest extends RequestException {
	final SkinResources owner;

	public SkinDownloadRequest(final SkinResources owner, final String url) {
		super(url);
		this.owner = owner;
	}

}
