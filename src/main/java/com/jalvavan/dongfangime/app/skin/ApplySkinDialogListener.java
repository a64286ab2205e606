/*
 * Dialog button handler that applies the custom skin at the stored list position, reloads the
 * shared SkinResources so the new skin takes effect, then shows the success dialog and reloads the
 * activity.
 */
package com.jalvavan.dongfangime.app.skin;

import android.content.DialogInterface;

import com.jalvavan.dongfangime.ime.SkinResources;

/**
 * 应用皮肤对话框回调
 *
 */
class ApplySkinDialogListener implements DialogInterface.OnClickListener {

    final SkinHomeActivity activity;
    private final int position;

    ApplySkinDialogListener(SkinHomeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.applyCustomSkin(position);
        SkinResources.getInstance(activity.context).reload();
        activity.showSucceedDialog();
        activity.reload();
    }
}
