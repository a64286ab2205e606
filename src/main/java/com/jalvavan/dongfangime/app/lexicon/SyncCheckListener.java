/*
 * Saves the choice made on SynchronousLexiconActivity's auto-update checkbox. For the sync
 * checkbox, the checked state is written to LexiconPreference as the lexicon self-update flag;
 * changes from other buttons are ignored.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.widget.CompoundButton;

import com.jalvavan.dongfangime.R;

/***
 * 
 * 自动更新数据选择更改
 * */
class SyncCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SynchronousLexiconActivity activity;

	SyncCheckListener(SynchronousLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.checkBox_synchronous:
			if (isChecked) {
				activity.lexiconPreference.setLexiconSelfUpdate(true);
			} else {
				activity.lexiconPreference.setLexiconSelfUpdate(false);
			}
			break;
		}

	}
}
