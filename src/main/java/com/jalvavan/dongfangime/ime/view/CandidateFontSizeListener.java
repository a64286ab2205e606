/*
 * Forwards each value it receives straight to the scroll candidate strip as its font size.
 */
package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.dongfangime.ime.i.HeightRatioListener;

/**
 * Gets the new candidate text size from ImeSettings.
 */
class CandidateFontSizeListener implements HeightRatioListener {
	private final CandidateViewContainer container;

	CandidateFontSizeListener(CandidateViewContainer container) {
		this.container = container;
	}

	@Override
	public void onHeightRatioChanged(float textSize) {
		// The argument is used directly as the font size, not as a ratio.
		container.scrollCandidateView.setTextFontSize(textSize);
	}
}
