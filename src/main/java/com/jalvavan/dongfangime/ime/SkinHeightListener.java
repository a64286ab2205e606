/*
 * Forwards height-ratio changes to its SkinResources owner, logging each one and passing the new
 * ratio to onScaleChanged.
 */
package com.jalvavan.dongfangime.ime;

import com.jalvavan.dongfangime.ime.i.HeightRatioWatcher;

class SkinHeightListener implements HeightRatioWatcher {
	final SkinResources owner;

	SkinHeightListener(SkinResources owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onHeightRatioChanged(float ratio) {
		owner.logInfo("Skin onChangeImeHeightRatio");
		owner.onScaleChanged(ratio);
	}
}
