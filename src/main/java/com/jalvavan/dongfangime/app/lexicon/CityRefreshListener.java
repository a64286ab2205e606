/*
 * Forwards each refresh from CityLexiconActivity's refresh control to the activity's initLoader
 * method, with nothing else done.
 */
package com.jalvavan.dongfangime.app.lexicon;

import com.jalvavan.framework.widget.PointRefreshListener;

/***
 * 
 * 刷新控件监听
 * */
class CityRefreshListener implements PointRefreshListener {
	
	final CityLexiconActivity activity;

	CityRefreshListener(CityLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.initLoader();
	}

}
