package com.jalvavan.dongfangime.ime.widget.softkeyboardview;

/**
 * Receives the keys that a SoftKeyboardView dispatches.
 */
public interface KeyEventListener {
	/**
	 * A key released, or repeated while held; repeatCount is 0 for a plain press.
	 */
	void onKeyPressed(SoftKey key, int repeatCount);

	void onPopupKeyPressed(SoftKey key);

	/**
	 * A key swiped upward: its top label is meant.
	 */
	void onKeySwiped(SoftKey key);
}
