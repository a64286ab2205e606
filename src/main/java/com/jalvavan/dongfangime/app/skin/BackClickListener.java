/*
 * Click handler for the skin list's back view: a click on back_kind_skinTV opens SkinStoreActivity
 * and finishes this activity, and clicks from any other view id do nothing.
 */
package com.jalvavan.dongfangime.app.skin;

import android.view.View;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.util.IntentNavigator;

class BackClickListener implements View.OnClickListener {

	final MoreSkinActivity activity;

	BackClickListener(MoreSkinActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_kind_skinTV:

			IntentNavigator.openActivity(activity.context, SkinStoreActivity.class);
			activity.finish();

			break;

		}

	}

}
