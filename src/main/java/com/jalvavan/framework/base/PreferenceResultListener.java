package com.jalvavan.framework.base;

import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultListener;

class PreferenceResultListener implements HttpResultListener
{
	/**
	 * Forwards each receiver callback to the matching protected hook on the preference activity.
	 * The total value arrives as the hook's max argument.
	 */
	final BasePreferenceActivity activity;

	PreferenceResultListener(BasePreferenceActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onProgress(String taskTag, long progress, long total, HttpResult result)
	{
		activity.onHttpProgress(taskTag, progress, total, result);
	}

	@Override
	public void onCancel(String taskTag, HttpResult result)
	{
		activity.onHttpCancel(taskTag, result);
	}

	@Override
	public void onSuccess(String taskTag, String content, HttpResult result)
	{
		activity.onHttpSuccess(taskTag, content, result);
	}

	@Override
	public void onStart(String taskTag, HttpResult result)
	{
		activity.onHttpStart(taskTag, result);
	}

	@Override
	public void onFailure(String taskTag, HttpResult result)
	{
		activity.onHttpFailure(taskTag, result);
	}
}
