/*
 * Forwards night-mode changes from the settings to the emoji popup, which shows its night overlay
 * when the flag is true and hides it otherwise.
 */
package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.dongfangime.ime.i.BooleanListener;

class EmojiNightModeListener implements BooleanListener{

	final EmojiPopupWindow popup;
	
	EmojiNightModeListener(EmojiPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onBooleanChanged(boolean st) {
		popup.setNightViewVisible(st);
	}
}
