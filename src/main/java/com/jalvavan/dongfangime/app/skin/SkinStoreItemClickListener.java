/*
 * Tap handler for the local skin grid: the last entry opens SkinResActivity, every other entry
 * opens the custom skin editor for that CustomSkin, and the store screen finishes in both cases.
 */
package com.jalvavan.dongfangime.app.skin;

import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.dongfangime.app.entity.CustomSkin;
import com.jalvavan.dongfangime.app.util.IntentNavigator;

class SkinStoreItemClickListener implements AdapterView.OnItemClickListener {

	final SkinStoreActivity activity;

	SkinStoreItemClickListener(SkinStoreActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With 4 local skins, position 3 opens SkinResActivity.
		if (position == activity.localSkins.size() - 1) {
			IntentNavigator
					.openActivity(activity.context, SkinResActivity.class);
			activity.finish();
		} else {
			CustomSkin skin = (CustomSkin) activity.localSkins
					.get(position);
			IntentNavigator.openSkinCustom(activity.context, skin);
			activity.finish();

		}
	}
}
