package com.jalvavan.framework.widget;

/**
 * Told when a view's content starts or stops being taller than the view, that is scrollable.
 */
public interface ScrollEnableListener {
	public void onScrollEnableChanged(boolean scrollable);
}
