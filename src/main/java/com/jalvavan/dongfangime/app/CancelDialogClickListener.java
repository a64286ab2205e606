/*
 * Closes the dialog when its button is pressed; neither the stored settings screen nor the button
 * index is used.
 */
package com.jalvavan.dongfangime.app;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	CancelDialogClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
