/*
 * Re-applies the candidate bar background and asks for a new layout whenever the keyboard height
 * ratio changes.
 */
package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.dongfangime.ime.i.HeightRatioWatcher;

/**
 * Refits the candidate bar when the keyboard height changes.
 */
class CandidateRatioWatcher implements HeightRatioWatcher {
	private final CandidateViewContainer container;

	CandidateRatioWatcher(CandidateViewContainer container) {
		this.container = container;
	}

	@Override
	public void onHeightRatioChanged(float heightRatio) {
		container.applyCandidateBackground();
		// Requesting layout makes the bar measure itself again at the new height.
		container.requestLayout();
	}
}
