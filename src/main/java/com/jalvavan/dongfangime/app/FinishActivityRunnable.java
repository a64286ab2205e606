/*
 * A Runnable that calls finish on the RegisteredActivity it holds whenever it is run.
 */
package com.jalvavan.dongfangime.app;

/**
 * 页面结束
 **/
class FinishActivityRunnable implements Runnable {

	final RegisteredActivity activity;
	
	FinishActivityRunnable(RegisteredActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}

}
