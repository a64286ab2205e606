/*
 * Dialog choice callback bound to one DownloadSkin: any choice starts that skin's download, then
 * closes the download dialog.
 */
package com.jalvavan.dongfangime.app.skin;

import com.jalvavan.dongfangime.app.entity.DownloadSkin;

class SkinUseListener implements SkinChoiceListener {

	final MoreSkinActivity activity;
	private final DownloadSkin skin;

	SkinUseListener(MoreSkinActivity activity, DownloadSkin skin) {
		this.activity = activity;
		this.skin = skin;
	}

	public void onChoice(int which) {

		activity.startDownload(skin);
		activity.dismissDialog(activity.downloadDialog);
	}

}
