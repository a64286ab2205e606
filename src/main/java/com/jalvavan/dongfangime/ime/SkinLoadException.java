/*
 * An exception type that carries its message along with the SkinResources that raised it.
 */
package com.jalvavan.dongfangime.ime;

import com.jalvavan.framework.http.request.RequestException;

/**
 * Thrown when a skin can't be loaded; SkinResources then falls back to the default skin.
 */
class SkinLoadException extends RequestException {
	/**
	 * Lets a handler reach the SkinResources that failed.
	 */
	final SkinResources owner;

	public SkinLoadException(final SkinResources owner, final String message) {
		super(message);
		this.owner = owner;
	}

}
