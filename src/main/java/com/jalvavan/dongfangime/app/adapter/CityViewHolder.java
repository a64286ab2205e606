/*
 * Caches one city row's text and arrow views so that getView looks them up only once.
 */
package com.jalvavan.dongfangime.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CityViewHolder {

	final CityAdapter adapter;
	TextView cityText;

	ImageView rightImage;

	CityViewHolder(CityAdapter adapter) {
		this.adapter = adapter;
	}
}
