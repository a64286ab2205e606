/*
 * Applies the end of a sync to SynchronousLexiconActivity's views when a SYNC_DONE_WHAT message
 * arrives. The progress bar is hidden and the icon reset. An empty failureReason then counts as
 * success and a non-empty one as failure. Other message codes are ignored.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.utils.StringUtils;

/***
 * 
 * 同步完成消息
 * */
class SyncHandler extends Handler {

	final SynchronousLexiconActivity activity;

	SyncHandler(SynchronousLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case SynchronousLexiconActivity.SYNC_DONE_WHAT:
				activity.progressBar.setVisibility(View.GONE);				
				activity.iconView.setImageResource(R.drawable.pc_sync_dict_icon_default);
				if (StringUtils.isEmpty(activity.failureReason)) {
					activity.statusView.setText(activity.context.getString(R.string.complete_synchronization));					
					// Only a sync without a failure reason sets syncing to false.
					activity.syncing = false;
				} else {
					// On failure syncing keeps its value, so the sync button is clickable exactly
					// when syncing is true.
					activity.syncButton.setClickable(activity.syncing);
					activity.showToast(activity.context.getString(R.string.synchronized_failure));					
					activity.statusView.setText(activity.context.getString(R.string.immediate_synchronization));
				}
				break;
		}
	}

}
