package com.jalvavan.framework.widget;

/**
 * Told where a scrolling view stands: at the top, in between, or at the bottom.
 */
public interface ScrollStateListener {
	public void onScrollToTop();

	public void onScroll(int scrollY);

	public void onScrollToBottom();
}
