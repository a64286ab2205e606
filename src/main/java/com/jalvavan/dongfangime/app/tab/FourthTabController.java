/*
 * The settings page has one entry, which opens SettingActivity; it adds nothing else to
 * TabController.
 */
package com.jalvavan.dongfangime.app.tab;

import android.content.Context;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.SettingActivity;

/**
 * The settings tab.
 */
public class FourthTabController extends TabController {

	public FourthTabController(Context context) {
		super(context);
		addEntry(R.string.setting_title, SettingActivity.class);
	}
}
