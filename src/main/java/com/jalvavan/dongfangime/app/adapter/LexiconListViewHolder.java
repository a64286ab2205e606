/*
 * Caches one lexicon list row's state button and text views, stored as the row's tag so rebinding
 * skips the view lookups.
 */
package com.jalvavan.dongfangime.app.adapter;

import android.widget.Button;
import android.widget.TextView;

class LexiconListViewHolder {

	final LexiconListAdapter adapter;
	Button stateButton;
	TextView nameText;
	TextView numberText;
	TextView exampleText;

	LexiconListViewHolder(LexiconListAdapter adapter) {
		this.adapter = adapter;
	}
}
