/*
 * Receives clicks on CityLexiconActivity's list rows; the body is empty, so a row click has no
 * effect.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.view.View;
import android.widget.AdapterView;

/***
 * 
 * 列表项点击事件
 * */
class CityItemClickListener implements AdapterView.OnItemClickListener {

	final CityLexiconActivity activity;

	CityItemClickListener(CityLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

}
