package com.jalvavan.dongfangime.ime.view;

/**
 * Told of a horizontal fling on the keyboard; forward is a fling to the left.
 */
public interface SlipDirectionListener {
	void onSlipDirection(boolean forward);
}
