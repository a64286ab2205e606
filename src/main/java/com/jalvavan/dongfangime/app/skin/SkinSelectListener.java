package com.jalvavan.dongfangime.app.skin;

import com.jalvavan.dongfangime.app.adapter.SkinActionListener;
import com.jalvavan.dongfangime.app.entity.DownloadSkin;
import com.jalvavan.dongfangime.app.entity.SkinPair;

class SkinSelectListener implements SkinActionListener {
	final SkinStoreActivity storeActivity;

	SkinSelectListener(SkinStoreActivity storeActivity) {
		this.storeActivity = storeActivity;
	}

	@Override
	public void onSkinClick(int position, boolean first) {
		// first selects the top skin of the pair. Recording it in firstSkinChosen lets the failure
		// lookup check the same half.
		if (position >= 0 && position <= storeActivity.onlineSkins.size()) {
			// 上下皮肤列表
			SkinPair pair = (SkinPair) storeActivity.onlineSkins.get(position);
			if (pair != null) {
				DownloadSkin skin = null;
				if(first) {
					skin = pair.getFirst();
				} else {
					skin = pair.getSecond();
				}
				storeActivity.firstSkinChosen = first;
				if (skin != null) {
					storeActivity.showUseDialog(skin);
				}
			}
		}
	}
}
