/*
 * A ViewPager that, while slideSkip is set, turns down touches both when intercepting and when
 * handling them, so only calls such as setCurrentItem change the page.
 */
package com.jalvavan.framework.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping between pages can be turned off, so that only setCurrentItem, for
 * example from tabs, changes the page.
 */
public class CustomViewPager extends ViewPager {

	/**
	 * False by default, so swiping works until setIsSlideSkip(true) is called.
	 */
	private boolean slideSkip;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param slideSkip true stops swipes from changing the page
	 */
	public void setIsSlideSkip(boolean slideSkip) {
		this.slideSkip = slideSkip;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false here leaves touches to the child pages; while slideSkip is set, the
		// superclass is never asked.
		return !slideSkip && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return !slideSkip && super.onTouchEvent(event);
	}
}
