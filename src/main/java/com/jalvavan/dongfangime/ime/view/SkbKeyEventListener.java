/*
 * Relays soft key events from the keyboard views to the container's listener. Popup keys and
 * swipes are both sent as long presses.
 */
package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.dongfangime.ime.widget.softkeyboardview.KeyEventListener;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKey;

/**
 * Passes the keys of both keyboard views to the container's listener. A popup key and a swipe
 * both mean the key's top label, as a long press does.
 */
class SkbKeyEventListener implements KeyEventListener {
	private final SkbViewContainer container;

	SkbKeyEventListener(SkbViewContainer container) {
		this.container = container;
	}

	@Override
	public void onKeyPressed(SoftKey key, int repeatCount) {
		// With no listener set, key events are dropped.
		if (container.skbViewContainerListener != null) {
			container.skbViewContainerListener.onSoftKey(key, repeatCount);
		}
	}

	@Override
	public void onPopupKeyPressed(SoftKey key) {
		if (container.skbViewContainerListener != null) {
			container.skbViewContainerListener.onSoftKeyLongPress(key);
		}
	}

	@Override
	public void onKeySwiped(SoftKey key) {
		// A swipe takes the same path as a popup key, so the listener sees both as
		// onSoftKeyLongPress.
		onPopupKeyPressed(key);
	}
}
