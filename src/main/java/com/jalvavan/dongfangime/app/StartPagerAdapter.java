/*
 * Supplies the start screen's pager from the activity's pages list. It adds each view on
 * instantiate and removes it on destroy, and the count always follows the list's size.
 */
package com.jalvavan.dongfangime.app;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class StartPagerAdapter extends PagerAdapter {

	final StartAnimationActivity activity;

	StartPagerAdapter(StartAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pages.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(activity.pages.get(arg1));
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(activity.pages.get(arg1));
		// The returned view is the page key, so isViewFromObject can compare with ==.
		return activity.pages.get(arg1);
	}

}
