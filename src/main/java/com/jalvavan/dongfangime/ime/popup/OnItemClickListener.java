/*
 * Reports a tapped grid item by its view and position.
 */
package com.jalvavan.dongfangime.ime.popup;

import android.view.View;

/**
 * An item of an ItemGridAdapter was tapped.
 */
public interface OnItemClickListener {
	void onItemClick(View view, int position);
}
