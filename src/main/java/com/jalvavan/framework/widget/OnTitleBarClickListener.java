/*
 * Callback that TitleBar calls from the click handler of its left button.
 */
package com.jalvavan.framework.widget;

/**
 * Told when the left button of a {@link TitleBar} is clicked.
 */
public interface OnTitleBarClickListener {
	public void onTitleBarClick();
}
