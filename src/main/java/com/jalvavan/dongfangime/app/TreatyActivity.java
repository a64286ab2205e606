/*
 * A screen with no logic of its own: BaseActivity supplies the title setters, and this class only
 * fills in the layout and the title text.
 */
package com.jalvavan.dongfangime.app;

import android.os.Bundle;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.base.BaseActivity;

/**
 * Shows the user agreement; the title bar's back button closes it.
 */
public class TreatyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set first, then the title text and the back action are applied through
		// BaseActivity.
		setContentView(R.layout.activity_treaty);
		setTitleText(getString(R.string.treaty_title));
		setTitleBarBackFinish();
	}
}
