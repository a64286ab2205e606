/*
 * Mirrors the night mode flag onto the keyboard container by showing or hiding its night mask
 * view.
 */
package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.dongfangime.ime.i.BooleanListener;

/**
 * Shows the keyboard's night mask while night mode is on.
 */
class SkbNightModeListener implements BooleanListener {
	private final SkbViewContainer container;

	SkbNightModeListener(SkbViewContainer container) {
		this.container = container;
	}

	@Override
	public void onBooleanChanged(boolean night) {
		container.setNightViewVisible(night);
	}
}
