/*
 * Forwards a popup pick to the container's listener as an ordinary candidate.
 */
package com.jalvavan.dongfangime.ime.view;

/**
 * Hands a candidate picked in the full candidate popup to the controller.
 */
class CandidatePopupHandler implements CandidateListener {
	private final CandidateViewContainer container;

	CandidatePopupHandler(CandidateViewContainer container) {
		this.container = container;
	}

	@Override
	public void onCandidateSelected(int index, String text) {
		if (container.listener != null) {
			// The fromCloud flag is always false for popup picks.
			container.listener.onCandidateChosen(index, text, false);
		}
	}
}
