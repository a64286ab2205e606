/*
 * Connects the choice in UseSkinDialog to a download of the one skin given at construction.
 */
package com.jalvavan.dongfangime.app.skin;

import com.jalvavan.dongfangime.app.entity.DownloadSkin;

class UseSkinCallbackImpl implements SkinChoiceListener {
	private final DownloadSkin skin;

	final SkinStoreActivity storeActivity;

	UseSkinCallbackImpl(SkinStoreActivity storeActivity,
			DownloadSkin skin) {
		this.storeActivity = storeActivity;
		this.skin = skin;
	}

	@Override
	public void onChoice(int choice) {
		// The choice value is ignored; any choice starts the download and closes the dialog.
		storeActivity.downloadSkin(skin);
		storeActivity.useSkinDialog.dismiss();
	}
}
