/*
 * Pull refresh handler that reloads the skin store by calling startLoader.
 */
package com.jalvavan.dongfangime.app.skin;

import com.jalvavan.framework.widget.PointRefreshListener;

class SkinStoreRefreshListener implements PointRefreshListener {

	final SkinStoreActivity activity;

	SkinStoreRefreshListener(SkinStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.startLoader();
	}

}
