/*
 * Handles the dialog that chooses where a custom skin's image comes from, by starting the camera
 * or the gallery for a result on SkinHomeActivity.
 */
package com.jalvavan.dongfangime.app.skin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jalvavan.framework.utils.FileUtils;

import java.io.File;

/**
 * Item 0 takes a photo into the custom background file (request 0), item 1 picks an image from the
 * gallery (request 1); SkinHomeActivity.onActivityResult takes both to the crop screen.
 */
class PhotoChoiceListener implements DialogInterface.OnClickListener {

	final SkinHomeActivity activity;

	PhotoChoiceListener(SkinHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any which other than 0 opens the gallery, including the negative values of dialog
		// buttons.
		if (which == 0) {
			Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			// With the output extra, the camera writes the full image to this file instead of
			// returning a thumbnail. customBackgroundPath is joined under the external storage
			// root.
			captureIntent.putExtra("output", Uri.fromFile(new File(FileUtils.getExternalStoragePath(), activity.customBackgroundPath)));
			activity.startActivityForResult(captureIntent, 0);
		} else {
			Intent pickIntent = new Intent("android.intent.action.GET_CONTENT");
			// Any image MIME type is offered.
			pickIntent.setType("image/*");
			activity.startActivityForResult(pickIntent, 1);
		}
	}
}
