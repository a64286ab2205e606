/*
 * The lexicon page has three entries stacked top to bottom, for CommonLexiconActivity,
 * LexiconPrimaryActivity and CityListActivity. Each opens through TabController's shared click
 * handler.
 */
package com.jalvavan.dongfangime.app.tab;

import android.content.Context;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.lexicon.CityListActivity;
import com.jalvavan.dongfangime.app.lexicon.CommonLexiconActivity;
import com.jalvavan.dongfangime.app.lexicon.LexiconPrimaryActivity;

/**
 * The lexicons tab.
 */
public class SecondTabController extends TabController {

	public SecondTabController(Context context) {
		super(context);
		addEntry(R.string.setting_download_lexicon, CommonLexiconActivity.class);
		addEntry(R.string.classification_thesaurus, LexiconPrimaryActivity.class);
		addEntry(R.string.setting_city_lexicon, CityListActivity.class);
	}
}
