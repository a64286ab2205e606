/*
 * Routes taps on the input-method guide screen. The treaty link opens the agreement screen, one
 * button opens the system input method settings, and another shows the system picker for switching
 * keyboards. The finish button defers to the guide screen.
 */
package com.jalvavan.dongfangime.app;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalvavan.dongfangime.R;

class GuideSelectImeClickListener implements View.OnClickListener {

	final GuideSelectIme ime;

	GuideSelectImeClickListener(GuideSelectIme ime) {
		this.ime = ime;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_activityGuideSelectIme_treaty:
			ime.transferToActivity(TreatyActivity.class);
			break;
		case R.id.btn_activityGuideSelectIme_goToCheck:
			ime.startActivity(new Intent(
					Settings.ACTION_INPUT_METHOD_SETTINGS));

			break;
		case R.id.btn_activityGuideSelectIme_goToSwitch:
			// The service lookup and picker call are wrapped because either may throw. Any failure
			// becomes a toast plus a printed stack trace instead of a crash.
			try {
				InputMethodManager imm = (InputMethodManager) ime.context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showInputMethodPicker();
			} catch (Exception e) {
				ime.showToast(ime
						.getString(R.string.showSelectImeDialog_fail_prompt));
				e.printStackTrace();
			}
			break;

		case R.id.btn_activityGuideSelectIme_finish:
			// Finish opens the settings only once the agreement is accepted.
			ime.onFinishClick();
			break;
		}
	}

}
