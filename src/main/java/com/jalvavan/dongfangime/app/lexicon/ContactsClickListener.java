package com.jalvavan.dongfangime.app.lexicon;

import android.content.DialogInterface;
import android.view.View;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.skin.ContactLexiconLoader;

/***
 * 
 * 底部点击事件
 * */
class ContactsClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

	final ContactsLexiconActivity activity;

	ContactsClickListener(ContactsLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_contacts_lexicon:
				// The contacts load runs on its own thread, and the success dialog is shown at
				// once without waiting for it to finish.
				new Thread(new ContactLexiconLoader(activity.context))
						.start();
				activity.showAddSucceedDialog();
				break;
			case R.id.delete_contacts_lexicon:
				// Asks first; the dialog's clear button deletes.
				activity.showClearDialog();
				break;
		}
	}

	/** The clear button of the confirmation: drops the contacts and resets the position. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.lexiconOperation.clearPhoneBook();
			activity.helper.setIdNum(-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
