/*
 * Runs the lexicon initialisation on whatever thread executes it, then reports the outcome to
 * GuideSelectIme's initHandler as message what 1.
 */
package com.jalvavan.dongfangime.app;

import android.os.Message;

class LexiconInitRunnable implements Runnable {

	final GuideSelectIme ime;

	LexiconInitRunnable(GuideSelectIme ime) {
		this.ime = ime;
	}

	@Override
	public void run() {
		// This blocks until the initialisation returns, and its boolean alone decides arg1 below.
		boolean ready = ime.initLexiconIfNeeded();
		Message msg = ime.initHandler
				.obtainMessage();
		msg.what = 1;
		// arg1 stays 0 when ready; 1 makes GuideSelectImeHandler show the failure toast.
		if (!ready) {
			msg.arg1 = 1;
		}
		ime.initHandler.sendMessage(msg);
	}

}
