/*
 * Callback for a skin tap, carrying the row position plus true for the left skin or false for the
 * right.
 */
package com.jalvavan.dongfangime.app.adapter;

public interface SkinActionListener {
	void onSkinClick(int position, boolean left);
}
