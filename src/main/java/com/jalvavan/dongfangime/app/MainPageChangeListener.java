/*
 * Keeps MainActivity's four tab pages in step with the ViewPager. When a page is selected, its
 * controller is put back in its first state and redrawn, the tab strip is restyled and the index
 * is recorded. Scroll callbacks are ignored.
 */
package com.jalvavan.dongfangime.app;

import android.support.v4.view.ViewPager;

public class MainPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final MainActivity activity;

	public MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Resets and refreshes the selected tab's controller, then styles the tab. currentTab is
	 * assigned only after updateTabStyles, which needs the previous value to un-press the old tab.
	 * Positions outside 0..3 refresh nothing and style nothing, but are still stored.
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			// A page that has not been built yet is null and is skipped, but the tab styling and
			// currentTab still change for it.
			if (this.activity.oneTabPage != null) {
				// reset comes before refresh, so the page redraws from its first state and not
				// from what it showed when it was last left.
				this.activity.oneTabPage.reset();
				this.activity.oneTabPage.refresh();
			}
			break;
		case 1:
			if (this.activity.twoTabPage != null) {
				this.activity.twoTabPage.reset();
				this.activity.twoTabPage.refresh();
			}
			break;
		case 2:
			if (this.activity.threeTabPage != null) {
				this.activity.threeTabPage.reset();
				this.activity.threeTabPage.refresh();
			}
			break;
		case 3:
			if (this.activity.fourTabPage != null) {
				this.activity.fourTabPage.reset();
				this.activity.fourTabPage.refresh();
			}
			break;
		}

		this.activity.updateTabStyles(position);
		this.activity.currentTab = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
