/*
 * Slider handler for the custom skin screen that stores key alpha or background brightness from
 * user drags and refreshes the preview at most once per 300 ms. Any user drag clears busy, so the
 * use button can show its dialog again.
 */
package com.jalvavan.dongfangime.app.skin;

import android.widget.SeekBar;

import com.jalvavan.dongfangime.R;

class SkinSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final SkinCustomAcitivity activity;

	SkinSeekBarListener(SkinCustomAcitivity activity) {
		this.activity = activity;
	}

	public void onProgressChanged(SeekBar v, int progress, boolean fromUser) {

		long currentTimestamp = System.currentTimeMillis();

		if (!fromUser) {
			return;
		}

		activity.busy = false;
		switch (v.getId()) {

		case R.id.sb_skin_key_alpha:
			activity.keyAlpha = progress;

			// 距离上次点击大于300毫秒时才刷新预览，防止因点击过于频繁而导致预览画面卡顿
			if ((currentTimestamp - activity.lastTimestamp) / 300 >= 1 && progress > 0) {
				activity.lastTimestamp = currentTimestamp;
				activity.updatePreview();
			}
			break;

		case R.id.sb_skin_bg_brightness:

			activity.brightness = progress;

			// Brightness is kept at 70 or above: progress 40 stores 70, and progress 85 stores 85.
			if (progress < 70) {
				activity.brightness = 70;
			} else {
				activity.brightness = progress;
			}

			// 距离上次点击大于300毫秒时才刷新预览，防止因点击过于频繁而导致预览画面卡顿
			if ((currentTimestamp - activity.lastTimestamp) / 300 >= 1 && progress > 0) {
				activity.lastTimestamp = currentTimestamp;
				activity.updatePreview();
			}

			break;
		}

	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
