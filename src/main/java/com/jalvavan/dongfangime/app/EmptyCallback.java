package com.jalvavan.dongfangime.app;

import com.jalvavan.framework.utils.NetworkListener;

/**
 * Ignores both outcomes; use it where a NetworkListener is required but its result is not needed.
 */
class EmptyCallback implements NetworkListener {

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
