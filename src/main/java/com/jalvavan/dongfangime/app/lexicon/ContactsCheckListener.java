package com.jalvavan.dongfangime.app.lexicon;

import android.content.Intent;
import android.widget.CompoundButton;

/***
 * 
 * 勾选状态更改
 * */
class ContactsCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ContactsLexiconActivity activity;

	ContactsCheckListener(ContactsLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.helper.setSelfAddUpdate(true);
			Intent syncIntent = new Intent(
					"DONGFANG_BROADCAST_ACTION_USER_UER_IME");
			activity.context.sendBroadcast(syncIntent);
		} else {
			activity.helper.setSelfAddUpdate(false);
		}
	}

}
