package com.jalvavan.dongfangime.ime.view;

/**
 * Quick settings items that the input mode controller carries out.
 */
public interface InputViewListener {
	/** Opens the candidate text size popup. */
	void getDefaultScale();

	/** Opens the keyboard height popup. */
	void getKeyHeight();

	/** Opens the key tone popup. */
	void getOrientationScale();

	/** Hides the input method. */
	void getScaledTopBarHeight();
}
