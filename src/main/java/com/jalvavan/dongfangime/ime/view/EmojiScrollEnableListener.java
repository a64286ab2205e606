/*
 * Keeps hasNextPage and the next-page button in step with whether the emoji list can scroll. It
 * acts only when the reported state differs from the stored one, so a repeated report changes
 * nothing.
 */
package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.framework.widget.ScrollEnableListener;

class EmojiScrollEnableListener implements ScrollEnableListener{

	final EmojiPopupWindow popup;
	
	EmojiScrollEnableListener(EmojiPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onScrollEnableChanged(boolean scrollable) {
		if (popup.hasNextPage != scrollable) {
			popup.hasNextPage = scrollable;
			if (popup.hasNextPage) {
				popup.setNextPageEnabled(true);
			} else {
				popup.setNextPageEnabled(false);
			}
		}
	}
}
