/*
 * Handles a tap on a skin list entry: it stores the tapped skin as pendingSkin, builds its name
 * and updates the use button against the current skin name, then branches on position. Position 0
 * switches to preview mode 1, position 1 turns the use button off and opens the photo picker, and
 * later positions preview that skin.
 */
package com.jalvavan.dongfangime.app.skin;

import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.dongfangime.app.entity.SkinBase;

/**
 * 皮肤编辑列表项点击监听
 *
 */
class SkinItemClickListener implements AdapterView.OnItemClickListener {

    final SkinHomeActivity activity;

    SkinItemClickListener(SkinHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null entry leaves pendingSkin null and skips every later update.
        activity.pendingSkin = (SkinBase) activity.skinList.get(position);

        if (activity.pendingSkin == null) {
            return;
        }

        String skinName = activity.pendingSkin.getBackgroundPath();
        String currentSkinName = activity.skinSettings.getSkinName();

        // For version 3 the skin type is appended: name "p" with type 2 becomes "p_2".
        if (activity.pendingSkin.getVersion() == 3) {
            skinName = skinName + "_" + activity.pendingSkin.getSkinType();
        }

        // The use button is updated from the adjusted name before any branch runs.
        activity.updateUseButton(skinName, currentSkinName);

        if (position == 0) {
            activity.previewMode = 1;
            activity.refreshUi();
        } else if (position == 1) {
            activity.disableUseButton();
            activity.showPhotoChoiceDialog(activity.context);
        } else {
            activity.updatePreview(position, skinName, currentSkinName);
        }
    }
}
