package com.jalvavan.dongfangime.ime.widget;

/**
 * A candidate of ScrollCandidateView was tapped.
 */
public interface ScrollCandidateListener {
	void onCandidateClick(int index, String text, boolean fromCloud);
}
