/*
 * Listens for the system broadcast sent when the current input method changes, and asks the guide
 * screen to refresh its buttons.
 */
package com.jalvavan.dongfangime.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalvavan.framework.base.BaseBroadcastReceiver;

class ImeChangedReceiver extends BaseBroadcastReceiver {

	final GuideSelectIme ime;

	public ImeChangedReceiver(GuideSelectIme ime, Context context) {
		super(context);
		this.ime = ime;
	}

	@Override
	public IntentFilter createIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_INPUT_METHOD_CHANGED);
		return filter;
	}

	@Override
	public void onReceive(Context context,
			Intent intent) {
		// The filter holds only the input-method-changed action, so this check is a second guard
		// against a null intent or any other action.
		if (intent != null
				&& Intent.ACTION_INPUT_METHOD_CHANGED.equals(intent
						.getAction())) {
			ime.refreshButtons();
		}
	}

}
