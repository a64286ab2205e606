/*
 * Button handler for the custom skin screen: delete removes the file at imagePath and closes the
 * screen, and use shows the dialog once, then shows a toast while busy stays true;
 * SkinSeekBarListener clears busy when a slider moves.
 */
package com.jalvavan.dongfangime.app.skin;

import android.view.View;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.utils.FileUtils;

class CustomSkinClickListener implements View.OnClickListener {

	final SkinCustomAcitivity activity;

	CustomSkinClickListener(SkinCustomAcitivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.skin_delete:

			FileUtils.deleteFile(activity.imagePath);
			activity.finish();
			break;

		case R.id.skin_use:

			if (!activity.busy) {
				activity.busy = true;
				activity.showDialog();
			} else {
				activity.showToast(activity.context.getString(R.string.save_finish_title));
			}

			break;

		}

	}

}
