/*
 * Caches a classification row's title and arrow views, kept as the row's tag for reuse.
 */
package com.jalvavan.dongfangime.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ClassifyViewHolder {
	final ClassifyLexiconAdapter adapter;
	TextView title;
	ImageView rightImage;

	ClassifyViewHolder(ClassifyLexiconAdapter adapter) {
		this.adapter = adapter;
	}
}
