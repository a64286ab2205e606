/*
 * Pull refresh handler that reloads the skin list from page 1 through fetchSkinList.
 */
package com.jalvavan.dongfangime.app.skin;

import com.jalvavan.framework.widget.PointRefreshListener;

class RefreshListener implements PointRefreshListener {

	final MoreSkinActivity activity;

	RefreshListener(MoreSkinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.fetchSkinList(1);
	}

}
