/*
 * Receives clicks on CommonLexiconActivity's list rows; the method body is empty, so a row click
 * has no effect.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.view.View;
import android.widget.AdapterView;

class CommonItemClickListener implements AdapterView.OnItemClickListener {

	final CommonLexiconActivity activity;

	CommonItemClickListener(CommonLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
