/*
 * The account page has a single entry that switches between login and lexicon sync according to
 * the stored login state. The switch is made in refresh, not at construction.
 */
package com.jalvavan.dongfangime.app.tab;

import android.content.Context;
import android.widget.Button;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.LoginActivity;
import com.jalvavan.dongfangime.app.lexicon.SynchronousLexiconActivity;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;

/**
 * The account tab: the login, or the lexicon sync once logged in.
 */
public class ThirdTabController extends TabController {

	private Button accountEntry;

	public ThirdTabController(Context context) {
		super(context);
		// The entry opens the login screen until the first refresh.
		accountEntry = addEntry(R.string.login, LoginActivity.class);
	}

	@Override
	public void refresh() {
		boolean loggedIn = SundriesInfoPrefs.getInstance(context).isLoginStates();
		accountEntry.setText(loggedIn ? R.string.preference_key_synchronous_lexicon_title : R.string.login);
		// Text and tag change together, so the label always matches the screen that opens.
		accountEntry.setTag(loggedIn ? SynchronousLexiconActivity.class : LoginActivity.class);
	}
}
