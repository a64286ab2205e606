package com.jalvavan.dongfangime.app.lexicon;

import android.view.View;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.skin.ContactLexiconLoader;

/***
 * 
 * 底部点击事件
 * */
class ContactsClickListener implements View.OnClickListener {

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
				try {
					// The position reset and the view update run in the try. The update is
					// repeated in the catch, so it happens even when the delete throws.
					activity.lexiconOperation.clearPhoneBook();
					activity.helper.setIdNum(-1);
					activity.unregisterResultReceiver();
				} catch (Exception e) {
					e.printStackTrace();
					activity.unregisterResultReceiver();
				}
				break;
		}
	}

}
