/*
 * Asks the keyboard container for a new layout whenever the keyboard height ratio changes, so it
 * measures at the new height.
 */
package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.dongfangime.ime.i.HeightRatioWatcher;

/**
 * Measures the keyboard container again when the keyboard height changes.
 */
class SkbHeightRatioWatcher implements HeightRatioWatcher {
	private final SkbViewContainer container;

	SkbHeightRatioWatcher(SkbViewContainer container) {
		this.container = container;
	}

	@Override
	public void onHeightRatioChanged(float heightRatio) {
		container.requestLayout();
	}
}
