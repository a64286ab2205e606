package com.jalvavan.dongfangime.ime.view;

/**
 * Quick settings items that the input mode controller carries out.
 */
public interface InputViewListener {
	/** Opens the candidate text size popup. */
	void onCandidateTextSizeClick();

	/** Opens the keyboard height popup. */
	void onKeyboardHeightClick();

	/** Opens the key tone popup. */
	void onKeyToneClick();

	/** Hides the input method. */
	void hideInputMethod();
}
