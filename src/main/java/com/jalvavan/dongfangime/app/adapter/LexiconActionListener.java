/*
 * Callback through which LexiconAdapter reports a tap on a row's state label, by position.
 */
package com.jalvavan.dongfangime.app.adapter;

public interface LexiconActionListener {

	void onPositionClick(int position);
}
