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
        // deleteSkin falls back to the default skin when the deleted one was in use.
        activity.deleteSkin();
        activity.reload();
    }
}
