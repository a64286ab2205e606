package com.jalvavan.framework.http.frame;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalvavan.framework.base.BaseBroadcastReceiver;
import com.jalvavan.framework.http.entity.HttpResult;

/**
 * Gets the result broadcast of every request while registered and hands each event to its
 * listener, which tells its own requests apart by URL.
 */
public class HttpResultBroadReceiver extends BaseBroadcastReceiver {
	public static final String ACTION = "com.jalvavan.framework.http.ACTION_RESULT";
	private final HttpResultListener listener;

	public HttpResultBroadReceiver(Context context, HttpResultListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public IntentFilter createIntentFilter() {
		return new IntentFilter(ACTION);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		HttpResult result = intent.getParcelableExtra(HttpResult.KEY);
		switch (result.state) {
		case HttpResult.START:
			listener.onStart(result.url, result);
			break;
		case HttpResult.PROGRESS:
			listener.onProgress(result.url, result.current, result.total, result);
			break;
		case HttpResult.SUCCESS:
			listener.onSuccess(result.url, result.content, result);
			break;
		case HttpResult.FAILURE:
			listener.onFailure(result.url, result);
			break;
		default:
			listener.onCancel(result.url, result);
		}
	}
}
