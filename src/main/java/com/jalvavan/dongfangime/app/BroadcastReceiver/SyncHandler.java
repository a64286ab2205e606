/*
 * Runs the sync steps of a SynchronousBroadcastReceiver on the handler's thread, reading and
 * writing that receiver's package-visible fields. Message 12 prepares the directories, merges user
 * data and queues 13. Message 13 zips the mobile lexicon folder and uploads it when the folder
 * holds files. Messages 14 and 15 broadcast the sync outcome, and 15 adds a "failure" extra.
 */
package com.jalvavan.dongfangime.app.BroadcastReceiver;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalvavan.dongfangime.ime.english.InputState;
import com.jalvavan.framework.utils.FileUtils;

class SyncHandler extends Handler{

	final SynchronousBroadcastReceiver receiver;

	SyncHandler(SynchronousBroadcastReceiver receiver)
	{
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) 
		{
			case 12:
			{
				// This must run before message 13, which reads mobLexiconDir.
				receiver.mobLexiconDir = receiver.ensureDirectories();

				// The data merge runs only when there is no input-mode manager or it reports idle;
				// otherwise it is skipped, but the upload is still queued.
				if (receiver.imeState == null)
					receiver.lexiconOperation.syncUserData(
							receiver.pcLexiconDir, receiver.mobLexiconDirPath);

				else if (receiver.imeState.getStateListener() == InputState.STATE_IDLE)
					receiver.lexiconOperation.syncUserData(
							receiver.pcLexiconDir, receiver.mobLexiconDirPath);

				// The upload step is queued as its own message, so it runs in a later pass of the
				// message loop, after this merge has returned.
				receiver.handler.sendEmptyMessage(13);
				break;
			}
			case 13:
			{
				try {

					// If listFiles returns null, the resulting exception is caught below and
					// nothing is uploaded.
					boolean success = receiver.mobLexiconDir.listFiles().length > 0;

					if (success) {

						// For example, uploadDir ".../DongFang/upload/" with userId "42" gives the
						// zip path ".../DongFang/upload/42_mob.zip", the same path uploadZip
						// sends.
						FileUtils.zip(receiver.mobLexiconDirPath, 
								receiver.joinPaths(receiver.uploadDir, receiver.userId, receiver.zipSuffix));

						FileUtils.fileExists(receiver.joinPaths(receiver.uploadDir, receiver.userId, receiver.zipSuffix));

						receiver.uploadZip();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 14:
			{
				Intent intent = new Intent(
						"DONGFANG_BROADCAST_ACTION_USER_SYN_RECIVER");
				receiver.receiverContext.sendBroadcast(intent);
				break;
			}
			case 15:
			{
				Intent intent = new Intent(
						"DONGFANG_BROADCAST_ACTION_USER_SYN_RECIVER");
				// Listeners tell failure from success by this extra; message 14 sends the same
				// action without it.
				intent.putExtra("failure", "failure");
				receiver.receiverContext.sendBroadcast(intent);
				break;
			}
		}

	}
}
