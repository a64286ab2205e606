package com.jalvavan.dongfangime.ime.widget;

/**
 * An entry of the keyboard's vertical text list was tapped.
 */
public interface CandidateCallback {
	void onCandidateEdit(int index, String text);
}
