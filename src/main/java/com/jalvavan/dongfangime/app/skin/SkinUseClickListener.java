/*
 * Handles the use button of the skin home screen: it applies pendingSkin and then shows the
 * success dialog.
 */
package com.jalvavan.dongfangime.app.skin;

import android.view.View;

import com.jalvavan.dongfangime.R;

class SkinUseClickListener implements View.OnClickListener {

	final SkinHomeActivity activity;

	SkinUseClickListener(SkinHomeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skin_use:

			activity.applyPendingSkin();
			activity.showSucceedDialog();

			break;

		}

	}

}
