/*
 * Sends taps on the suggestion screen's submit button to the screen's submit handler.
 */
package com.jalvavan.dongfangime.app;

import android.view.View;

import com.jalvavan.dongfangime.R;

class SuggestSubmitClickListener implements View.OnClickListener {

	final SuggestActivity activity;

	SuggestSubmitClickListener(SuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_activitySuggest_submit:
			// Clicks from other views do nothing.
			activity.onSubmitClick();
			break;
		}
	}

}
