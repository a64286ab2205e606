package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKey;

/**
 * Soft key events of the keyboard container.
 */
public interface SkbViewContainerListener {
	boolean onSoftKey(SoftKey softKey, int repeatCount);

	/** A long press, popup key or swipe: the key's top label is meant. */
	boolean onSoftKeyLongPress(SoftKey softKey);
}
