/*
 * Only closes the dialog when a button is pressed; it ignores which button it was and never
 * touches the settings screen it holds.
 */
package com.jalvavan.dongfangime.app;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	DismissDialogClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
