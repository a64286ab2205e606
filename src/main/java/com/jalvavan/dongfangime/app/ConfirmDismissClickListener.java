/*
 * Closes the dialog first and only then asks the settings screen to start its reset task, so the
 * task begins after the dialog is gone.
 */
package com.jalvavan.dongfangime.app;

import android.content.DialogInterface;

class ConfirmDismissClickListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	ConfirmDismissClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startResetTask();
	}

}
