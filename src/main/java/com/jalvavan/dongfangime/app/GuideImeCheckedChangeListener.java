package com.jalvavan.dongfangime.app;

import android.widget.CompoundButton;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.util.InputMethodUtils;
import com.jalvavan.framework.utils.DeviceUtils;

class GuideImeCheckedChangeListener implements
		CompoundButton.OnCheckedChangeListener {

	final GuideSelectIme ime;

	GuideImeCheckedChangeListener(GuideSelectIme ime) {
		this.ime = ime;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_activityGuideSelectIme_treaty:// 使用协议的checkBox
			// The finish button follows the treaty checkbox only while this input method is the
			// default one; otherwise it stays disabled either way.
			if (InputMethodUtils.isDefaultInputMethod(ime.context, "com.jalvavan.dongfangime/.ime.DongFangImeService")) {
				if (isChecked) {
					ime.finishButton.setEnabled(true);
				} else {
					ime.finishButton.setEnabled(false);
				}
			} else {
				if (InputMethodUtils.isInputMethodSelected(ime.context, DeviceUtils.getCurrentInputMethodId(ime.context))) {
					ime.finishButton.setEnabled(false);
				} else {
					ime.finishButton.setEnabled(false);
				}
			}

			break;
		}
	}

}
