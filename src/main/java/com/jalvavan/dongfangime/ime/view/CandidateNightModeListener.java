/*
 * Mirrors the night mode flag onto the candidate bar by showing or hiding its mask view.
 */
package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.dongfangime.ime.i.BooleanListener;

/**
 * Shows the candidate bar's night mask while night mode is on.
 */
class CandidateNightModeListener implements BooleanListener {
	private final CandidateViewContainer container;

	CandidateNightModeListener(CandidateViewContainer container) {
		this.container = container;
	}

	@Override
	public void onBooleanChanged(boolean night) {
		container.setNightViewVisible(night);
	}
}
