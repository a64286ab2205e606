/*
 * Reports the index and text of the candidate picked in the popup.
 */
package com.jalvavan.dongfangime.ime.view;

/**
 * A candidate picked in the full candidate popup.
 */
interface CandidateListener {
	void onCandidateSelected(int index, String text);
}
