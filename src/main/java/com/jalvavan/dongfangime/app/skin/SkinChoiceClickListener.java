/*
 * Handles the enable button of UseSkinDialog: it passes choice 1 to the dialog's callback when one
 * is set, and otherwise cancels the dialog.
 */
package com.jalvavan.dongfangime.app.skin;

import android.view.View;

import com.jalvavan.dongfangime.R;

class SkinChoiceClickListener implements View.OnClickListener {

	final UseSkinDialog dialog;

	SkinChoiceClickListener(UseSkinDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enabled_skin_btn:

			if (dialog.callback != null) {
				dialog.callback.onChoice(1);
			} else {
				dialog.cancel();
			}

			break;

		}

	}

}
