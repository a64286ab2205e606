/*
 * Reacts to the contacts switch in ContactsLexiconActivity. Checking it sets the self-add-update
 * flag and sends the DONGFANG_BROADCAST_ACTION_USER_UER_IME broadcast. Unchecking it clears the
 * flag, empties the phone book when a lexicon operation exists, and sets the id number to -1.
 */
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
			// Turning the switch off drops the imported names, so the next import starts over.
			activity.helper.setSelfAddUpdate(false);
			if (activity.lexiconOperation != null) {
				activity.lexiconOperation.clearPhoneBook();
			}
			// The id number is reset even when lexiconOperation is null and nothing was cleared.
			activity.helper.setIdNum(-1);
		}
	}

}
