/*
 * Reports a tap on a row's right skin to the adapter's current listener as (position, false), and
 * does nothing while no listener is set.
 */
package com.jalvavan.dongfangime.app.adapter;

import android.view.View;

class SkinRightClickListener implements View.OnClickListener {
	private final int position;
	final SkinDownloadAdapter adapter;

	SkinRightClickListener(SkinDownloadAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onSkinClick(position, false);
		}

	}
}
