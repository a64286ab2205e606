package com.jalvavan.framework.http.entity;

/**
 * The cancel state of one request. HttpChecker.cancel marks it, and the request then ends with
 * CANCEL instead of SUCCESS or FAILURE.
 */
public class HttpTask {
	private volatile boolean canceled;

	public boolean isCanceled() {
		return canceled;
	}

	public void cancel() {
		canceled = true;
	}
}
