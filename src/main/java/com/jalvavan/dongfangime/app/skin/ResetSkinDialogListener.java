package com.jalvavan.dongfangime.app.skin;

import android.content.DialogInterface;

/**
 * 重置皮肤对话框监听
 *
 */
class ResetSkinDialogListener implements DialogInterface.OnClickListener {

    final SkinHomeActivity activity;

    ResetSkinDialogListener(SkinHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // The skin is deleted and "default" is made current before reload, so the reloaded screen
        // shows the default skin.
        activity.deleteSkin();
        activity.skinSettings.setCurrentSkin("default");
        activity.reload();
    }
}
