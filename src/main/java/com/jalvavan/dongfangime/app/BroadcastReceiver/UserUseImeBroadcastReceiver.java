/*
 * When the "user uses IME" broadcast arrives, starts a ContactLexiconLoader on a new thread, but
 * only if the lexicon preference's self-add-update flag is set.
 */
package com.jalvavan.dongfangime.app.BroadcastReceiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalvavan.dongfangime.app.prefs.LexiconPreference;
import com.jalvavan.dongfangime.app.skin.ContactLexiconLoader;
import com.jalvavan.framework.base.BaseBroadcastReceiver;

/**
 * 用户使用输入法广播接收者
 **/
public class UserUseImeBroadcastReceiver extends BaseBroadcastReceiver {

	public UserUseImeBroadcastReceiver(Context context) {
		super(context);
	}

	@Override
	public IntentFilter createIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("DONGFANG_BROADCAST_ACTION_USER_UER_IME");
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The flag is read on each broadcast, so a change in the preference takes effect on the
		// next one.
		LexiconPreference lexiconPreference  = LexiconPreference.getInstance(context);
		boolean  isSelfAddUpdate = lexiconPreference.isSelfAddUpdate();
		
		if(isSelfAddUpdate){
			ContactLexiconLoader contactLexiconLoader = new ContactLexiconLoader(context);
			// Each qualifying broadcast starts its own thread, so the loader's work stays off the
			// onReceive thread.
			new Thread(contactLexiconLoader).start();
		}
	}

}
