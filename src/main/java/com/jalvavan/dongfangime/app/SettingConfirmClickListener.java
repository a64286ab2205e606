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
		// 2 marks the "clear lexicon" confirmation dialog
		if (this.which == 2) {
			dialog.dismiss();
			activity.startClearTask();
		}
	}

}
