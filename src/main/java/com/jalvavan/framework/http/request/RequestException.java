package com.jalvavan.framework.http.request;

/**
 * Thrown when a request or the data it fetched can't be used; the message says what failed.
 */
public class RequestException extends Exception {
	public RequestException(String message) {
		super(message);
	}
}
