/*
 * Opens the address shown on the About screen with a view intent when the URL text view is tapped;
 * taps on any other view do nothing.
 */
package com.jalvavan.dongfangime.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalvavan.dongfangime.R;

class AboutUrlClickListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutUrlClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_activityAbout_url:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// The text is read at click time, so whatever urlView currently shows is what gets
			// parsed into the URI.
			intent.setData(Uri.parse(activity.urlView.getText().toString()));
			activity.startActivity(intent);
			break;
		}

	}

}
