/*
 * Moves the highlight among the start screen's six page indicator images to follow the selected
 * page. Each case sets the selected image to the current-page drawable and its neighbours to the
 * normal one. Images further away keep whatever drawable they already had, so the indicators stay
 * right when the pager moves one page at a time.
 */
package com.jalvavan.dongfangime.app;

import android.support.v4.view.ViewPager;

import com.jalvavan.dongfangime.R;

class StartPageChangeListener implements ViewPager.OnPageChangeListener {

	final StartAnimationActivity activity;

	StartPageChangeListener(StartAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		switch (arg0) {
		// The first page has only a right neighbour, so just images one and two change.
		case 0:
			activity.pageImage1.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.icon_page_index_now));
			activity.pageImage2.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.icon_page_index));
			break;
		case 1:
			activity.pageImage2.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.icon_page_index_now));
			activity.pageImage1.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.icon_page_index));
			activity.pageImage3.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.icon_page_index));
			break;
		case 2:
			activity.pageImage3.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.icon_page_index_now));
			activity.pageImage2.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.icon_page_index));
			activity.pageImage4.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.icon_page_index));
			break;
		case 3:
			activity.pageImage4.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.icon_page_index_now));
			activity.pageImage5.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.icon_page_index));
			activity.pageImage3.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.icon_page_index));
			break;
		case 4:
			activity.pageImage5.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.icon_page_index_now));
			activity.pageImage4.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.icon_page_index));
			activity.pageImage6.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.icon_page_index));
			break;
		// The last page, index 5, has only a left neighbour; any index outside 0 to 5 changes
		// nothing.
		case 5:
			activity.pageImage6.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.icon_page_index_now));
			activity.pageImage5.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.icon_page_index));
			break;
		}
	}
}
