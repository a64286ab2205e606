/*
 * Maps the emoji list's scroll position onto the paging buttons. At the top, only next can be on,
 * and only if the list can scroll; in the middle, both are on; at the bottom, only previous is on.
 * Every event is also logged through the popup.
 */
package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.framework.widget.ScrollStateListener;

class EmojiScrollListener implements ScrollStateListener{

	final EmojiPopupWindow popup;
	
	EmojiScrollListener(EmojiPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onScrollToTop() {
		popup.logInfo("onScrollToTop");
		popup.setPrePageEnabled(false);
		if (popup.hasNextPage) {
			popup.setNextPageEnabled(true);
		} else {
			popup.setNextPageEnabled(false);
		}
	}

	@Override
	public void onScroll(int scrollY) {
		popup.logInfo("onScroll scrollY = " + scrollY);
		popup.setPrePageEnabled(true);
		popup.setNextPageEnabled(true);
	}

	@Override
	public void onScrollToBottom() {
		popup.logInfo("onScrollToBottom");
		popup.setPrePageEnabled(true);
		popup.setNextPageEnabled(false);
	}

};
