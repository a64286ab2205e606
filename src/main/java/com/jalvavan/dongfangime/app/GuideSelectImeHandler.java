/*
 * Handles messages posted to the guide screen. Message 1 closes the progress dialog and, when arg1
 * is 1, also shows the initialisation failure toast; other codes are ignored.
 */
package com.jalvavan.dongfangime.app;

import android.os.Handler;
import android.os.Message;

import com.jalvavan.dongfangime.R;

class GuideSelectImeHandler extends Handler {

	final GuideSelectIme ime;

	GuideSelectImeHandler(GuideSelectIme ime) {
		this.ime = ime;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ime.dismissProgressDialog();
			if (msg.arg1 == 1)
				ime.showToast(ime.getString(R.string.init_fail_prompt));
			break;
		default:
			break;
		}
	}

}
