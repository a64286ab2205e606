package com.jalvavan.dongfangime.app;

class EntryFinishRunnable implements Runnable {

	final EntryActivity activity;

	EntryFinishRunnable(EntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Does nothing once back has been pressed; otherwise opens the next screen and finishes.
		if (!activity.backPressed) {
			activity.openNextScreen();
			activity.finish();
		}
	}

}
