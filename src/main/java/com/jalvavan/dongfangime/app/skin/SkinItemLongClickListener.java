/*
 * Handles long presses on the local skin grid by opening a menu with the use and delete actions
 * for the pressed skin.
 */
package com.jalvavan.dongfangime.app.skin;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.entity.CustomSkin;

class SkinItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SkinStoreActivity storeActivity;

	SkinItemLongClickListener(SkinStoreActivity storeActivity) {
		this.storeActivity = storeActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// reloadLocalSkins always appends an add placeholder as the last item. For example, 3
		// skins give size 4 and limit 3.
		int limit = storeActivity.localSkins.size() - 1;
		if (position != limit) {   // 最后一个是添加按钮
			// Stored on the activity so the menu callback knows which skin to use or delete.
			storeActivity.selectedCustomSkin = (CustomSkin) storeActivity.localSkins.get(position);
			AlertDialog.Builder builder = new AlertDialog.Builder(storeActivity.context);
			builder.setTitle(storeActivity.context.getString(R.string.skin_operate));
			builder.setItems(storeActivity.operateItems, new SkinOperateClickListener(this));
			builder.create().show();
		}
		// Returning true consumes the long press, so no normal click follows it, not even on the
		// placeholder.
		return true;
	}

}
