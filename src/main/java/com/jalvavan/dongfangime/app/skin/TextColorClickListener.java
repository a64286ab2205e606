/*
 * Text colour picker for the custom skin screen: a tap calls resetColorViews, stores the tapped
 * colour as colorIndex from 1 (black) to 7 (purple), and refreshes the preview.
 */
package com.jalvavan.dongfangime.app.skin;

import android.view.View;

import com.jalvavan.dongfangime.R;

class TextColorClickListener implements View.OnClickListener {

	final SkinCustomAcitivity activity;

	TextColorClickListener(SkinCustomAcitivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.resetColorViews();

		// The default of 1 means a view id outside the seven colours selects black.
		activity.colorIndex = 1;

		switch (v.getId()) {
		case R.id.skin_custom_text_color_black:
			activity.colorIndex = 1;
			break;
		case R.id.skin_custom_text_color_white:
			activity.colorIndex = 2;
			break;
		case R.id.skin_custom_text_color_red:
			activity.colorIndex = 3;
			break;
		case R.id.skin_custom_text_color_yellow:
			activity.colorIndex = 4;
			break;
		case R.id.skin_custom_text_color_blue:
			activity.colorIndex = 5;
			break;
		case R.id.skin_custom_text_color_green:
			activity.colorIndex = 6;
			break;
		case R.id.skin_custom_text_color_purple:
			activity.colorIndex = 7;
			break;
		}

		activity.updatePreview();
	}

}
