/*
 * Lets CityListActivity's refresh control request the province list again each time a refresh is
 * asked for.
 */
package com.jalvavan.dongfangime.app.lexicon;

import com.jalvavan.framework.widget.PointRefreshListener;

/***
 * 
 * 刷新控件监听
 * */
class CityListRefreshListener implements PointRefreshListener {
	
	final CityListActivity activity;

	CityListRefreshListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.requestProvinces();
	}

}
