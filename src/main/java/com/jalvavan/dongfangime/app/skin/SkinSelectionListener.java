/*
 * Handles a tap on one half of a two-skin row: it takes the first skin of the pair for the top
 * item and the second otherwise, records which half was chosen in firstSkinChosen, and opens the
 * skin dialog.
 */
package com.jalvavan.dongfangime.app.skin;

import com.jalvavan.dongfangime.app.adapter.SkinActionListener;
import com.jalvavan.dongfangime.app.entity.DownloadSkin;
import com.jalvavan.dongfangime.app.entity.SkinPair;

class SkinSelectionListener implements SkinActionListener {

	final MoreSkinActivity activity;

	SkinSelectionListener(MoreSkinActivity activity) {
		this.activity = activity;
	}

	public void onSkinClick(int postion, boolean isTopSkin) {
		if (postion >= 0 && postion <= activity.skinList.size()) {

			SkinPair skinPair = (SkinPair) activity.skinList.get(postion);

			if (skinPair != null) {

				DownloadSkin skin;

				if (isTopSkin) {
					skin = skinPair.getFirst();
				} else {
					skin = skinPair.getSecond();
				}

				activity.firstSkinChosen = isTopSkin;

				if (skin != null) {
					activity.showSkinDialog(skin);
				}
			}
		}

	}

}
