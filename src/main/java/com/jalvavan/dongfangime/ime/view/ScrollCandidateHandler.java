/*
 * Forwards a candidate tapped in the scroll strip to the container's listener. The fromCloud flag
 * from the strip is passed through unchanged.
 */
package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.dongfangime.ime.widget.ScrollCandidateListener;

/**
 * Hands a candidate tapped in the strip to the controller.
 */
class ScrollCandidateHandler implements ScrollCandidateListener {
	private final CandidateViewContainer container;

	ScrollCandidateHandler(CandidateViewContainer container) {
		this.container = container;
	}

	@Override
	public void onCandidateClick(int index, String text, boolean fromCloud) {
		if (container.listener != null) {
			container.listener.onCandidateChosen(index, text, fromCloud);
		}
	}
}
