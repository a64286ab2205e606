/*
 * Maps the four tab areas of the main screen to page indices 0 to 3 and selects that tab, always
 * passing false as the second argument; taps on other views are ignored.
 */
package com.jalvavan.dongfangime.app;

import android.view.View;

import com.jalvavan.dongfangime.R;

class MainTabClickListener implements
		View.OnClickListener {

	final MainActivity activity;

	MainTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_activityMain_oneTab:
			activity.selectTab(0, false);
			break;
		case R.id.ll_activityMain_twoTab:
			activity.selectTab(1, false);
			break;
		case R.id.ll_activityMain_threeTab:
			activity.selectTab(2, false);
			break;
		case R.id.ll_activityMain_fourTab:
			activity.selectTab(3, false);
			break;
		default:
			break;
		}
	}

}
