/*
 * Runs the menu action chosen for a long-pressed local skin, acting on the activity's
 * selectedCustomSkin.
 */
package com.jalvavan.dongfangime.app.skin;

import android.content.DialogInterface;

class SkinOperateClickListener implements DialogInterface.OnClickListener {
	final SkinItemLongClickListener itemLongClickListener;

	SkinOperateClickListener(SkinItemLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Indexes follow the order of operateItems built in initData: 0 is use, 1 is delete.
		switch (which) {
		case 0:
			itemLongClickListener.storeActivity.useCustomSkin();
			itemLongClickListener.storeActivity.showSucceedDialog();
			break;
		case 1:
			itemLongClickListener.storeActivity.deleteCustomSkin();
			break;
		}

	}
}
