/*
 * Receives the lexicon sync result broadcast and hands it to SynchronousLexiconActivity by storing
 * the failure extra and scheduling SYNC_DONE_WHAT on the activity's syncHandler.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/***
 * 
 * 同步反馈结果广播接收
 * */
public class SynBroadcastReceiver extends BroadcastReceiver {
	/***
	 * 
	 * 活动对象
	 * */
	final SynchronousLexiconActivity activity;

	public SynBroadcastReceiver(SynchronousLexiconActivity activity) {
		this.activity = activity;
	}

	/**
	 * The reason is stored now but read only when message 16 runs one second later. A second
	 * broadcast inside that second overwrites it.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The reason is null when the broadcast carries no "failure" extra.
		activity.failureReason = intent.getStringExtra("failure");
		activity.syncHandler.sendEmptyMessageDelayed(SynchronousLexiconActivity.SYNC_DONE_WHAT, 1000);
	}

}
