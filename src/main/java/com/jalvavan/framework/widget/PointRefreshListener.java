package com.jalvavan.framework.widget;

/**
 * Told when the user taps a stopped {@link PointRefresh} to load again.
 */
public interface PointRefreshListener {
	public void onRefresh();
}
