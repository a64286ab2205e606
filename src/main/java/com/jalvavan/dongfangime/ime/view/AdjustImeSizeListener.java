/*
 * Converts drag offsets from the size adjuster into keyboard height ratios, for example an offset
 * of 720 on an imeHeight of 600 gives 1.2, and closes the popup when the adjuster finishes.
 */
package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.dongfangime.ime.widget.AdjustListener;

/**
 * Turns the adjusted height into the keyboard height ratio; the default height is ratio 1.
 */
class AdjustImeSizeListener implements AdjustListener {
	private final AdjustImeSizePopup popup;

	AdjustImeSizeListener(AdjustImeSizePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onOffsetChanged(int offset) {
		// Skipping a zero height keeps the ratio from becoming infinite or NaN.
		if (popup.imeHeight > 0) {
			popup.heightRatioManager.setHeightRatio(offset / (float) popup.imeHeight);
		}
	}

	@Override
	public void onFinish() {
		popup.dismiss();
	}
}
