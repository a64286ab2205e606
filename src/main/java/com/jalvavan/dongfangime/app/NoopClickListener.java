/*
 * Accepts clicks from any view and does nothing, since the switch has only a default branch.
 */
package com.jalvavan.dongfangime.app;

import android.view.View;

class NoopClickListener implements View.OnClickListener {

	final TmpActivity activity;

	NoopClickListener(TmpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
