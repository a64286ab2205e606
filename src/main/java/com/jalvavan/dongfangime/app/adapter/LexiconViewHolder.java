/*
 * Caches one lexicon row's text views, including the tappable state label, as the row's tag.
 */
package com.jalvavan.dongfangime.app.adapter;

import android.widget.TextView;

class LexiconViewHolder {

	final LexiconAdapter adapter;
	TextView nameText;
	TextView numText;
	TextView contentText;
	TextView stateText;

	LexiconViewHolder(LexiconAdapter adapter) {
		this.adapter = adapter;
	}
}
