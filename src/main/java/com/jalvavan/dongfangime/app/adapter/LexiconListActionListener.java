package com.jalvavan.dongfangime.app.adapter;

/**
 * Receives the position of a clicked state button in LexiconListAdapter.
 */
public interface LexiconListActionListener {
	void onPositionClick(int position);
}
