package com.jalvavan.dongfangime.app;

class EntryFinishRunnable implements Runnable {

	final EntryActivity activity;

	EntryFinishRunnable(EntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Does nothing once back has been pressed; otherwise restores the title bar and finishes.
		if (!activity.backPressed) {
			activity.enableTitleBar();
			activity.finish();
		}
	}

}
