/*
 * Confirm-button handler for a settings confirmation dialog, bound at construction to a dialog
 * type.
 */
package com.jalvavan.dongfangime.app;

import android.content.DialogInterface;

class SettingConfirmClickListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;
	private final int which;

	SettingConfirmClickListener(SettingActivity activity, int which) {
		this.activity = activity;
		this.which = which;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Compares the type given at construction, not the button index parameter that shadows it.
		// Only the clear-lexicon type closes the dialog and starts the clear task.
		if (this.which == activity.clearLexiconType) {
			dialog.dismiss();
			activity.startClearTask();
		}
	}

}
