/*
 * Forwards a state-button tap to the adapter's current listener with the position captured at bind
 * time, and does nothing while no listener is set.
 */
package com.jalvavan.dongfangime.app.adapter;

import android.view.View;

class LexiconListClickListener implements View.OnClickListener {
	private final int position;
	final LexiconListAdapter adapter;

	LexiconListClickListener(LexiconListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onPositionClick(position);
		}
	}
}
