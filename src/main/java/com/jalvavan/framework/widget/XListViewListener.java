package com.jalvavan.framework.widget;

/**
 * Told when the user pulls an {@link XListView} down to refresh, or asks for the next page.
 */
public interface XListViewListener {
	public void onRefresh();

	public void onLoadMore();
}
