/*
 * Builds the skins page with two entries, SkinHomeActivity above SkinStoreActivity.
 */
package com.jalvavan.dongfangime.app.tab;

import android.content.Context;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.skin.SkinHomeActivity;
import com.jalvavan.dongfangime.app.skin.SkinStoreActivity;

/**
 * The skins tab.
 */
public class FirstTabController extends TabController {

	public FirstTabController(Context context) {
		super(context);
		// Entries stack in call order, so the first one added is on top.
		addEntry(R.string.tab_skin_home, SkinHomeActivity.class);
		addEntry(R.string.tab_skin_store, SkinStoreActivity.class);
	}
}
