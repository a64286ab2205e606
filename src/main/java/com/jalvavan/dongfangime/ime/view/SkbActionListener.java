/*
 * Reports symbols picked in the picker and taps on its delete button.
 */
package com.jalvavan.dongfangime.ime.view;

/**
 * Symbol picker events.
 */
public interface SkbActionListener {
	void onTextSelected(String text);

	/** The picker's delete button. */
	void onRefreshRequest();
}
