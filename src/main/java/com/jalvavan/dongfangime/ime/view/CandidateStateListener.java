package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.dongfangime.ime.i.BooleanListener;

/**
 * Shows the candidate bar's night mask while night mode is on.
 */
class CandidateStateListener implements BooleanListener {
	private final CandidateViewContainer container;

	CandidateStateListener(CandidateViewContainer container) {
		this.container = container;
	}

	@Override
	public void onBooleanChanged(boolean night) {
		container.setNightViewVisible(night);
	}
}
