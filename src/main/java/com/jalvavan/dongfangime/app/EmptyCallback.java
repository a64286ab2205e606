package com.jalvavan.dongfangime.app;

import com.jalvavan.framework.utils.ResultCallback;

/**
 * Ignores both outcomes; use it where a ResultCallback is required but its result is not needed.
 */
class EmptyCallback implements ResultCallback {

	final SettingActivity activity;

	EmptyCallback(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		
	}

	@Override
	public void onFailure() {
		
	}

}
