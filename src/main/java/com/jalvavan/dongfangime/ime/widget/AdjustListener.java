package com.jalvavan.dongfangime.ime.widget;

/**
 * Results of AdjustTopView.
 */
public interface AdjustListener {
	/** The height in pixels after a drag or a restore. */
	void onOffsetChanged(int offset);

	/** The finish button was tapped. */
	void onFinish();
}
