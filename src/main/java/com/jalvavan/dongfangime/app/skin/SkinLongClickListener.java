/*
 * Long-press handler for the skin list: for entries after the first two it stores the pressed skin
 * as pendingSkin and asks the activity to confirm deleting it.
 */
package com.jalvavan.dongfangime.app.skin;

import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.dongfangime.app.entity.SkinBase;

/**
 * 皮肤编辑列表长按监听
 *
 */
class SkinLongClickListener implements AdapterView.OnItemLongClickListener {

    final SkinHomeActivity activity;

    SkinLongClickListener(SkinHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.pendingSkin = (SkinBase) activity.skinList.get(position);

        if (activity.pendingSkin == null) {
            return true;
        }

        // Returning false for the first two positions leaves the press unconsumed, so the normal
        // item click runs.
        if (position == 0 || position == 1) {
            return false;
        }

        // Consumed, so the item click does not also preview the skin behind the dialog.
        activity.confirmDeleteSkin(activity.context);

        return true;
    }
}
