/*
 * Handles the key vibration and key sound preferences, each combining a seek bar with a checkbox.
 * Value changes are written into the settings object. While the user drags, a sample is played at
 * most once per half second per preference, using the tracking flag and a separate last-sample
 * time for each.
 */
package com.jalvavan.dongfangime.app;

import android.preference.Preference;
import android.widget.SeekBar;

import com.jalvavan.framework.preference.SeekBarChangeListener;

class SettingSeekBarListener implements SeekBarChangeListener {

	final SettingActivity activity;

	SettingSeekBarListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(Preference preference, int value) {
		activity.logInfo("onSeekBarChange  progress = " + value);
		if (activity.imeSettings == null)
			return;

		if (preference == activity.keyVibratePref) {
			activity.imeSettings.setKeyVibrateTime(value);
			// tracking is true only between touch start and stop, so changes made while not
			// dragging play nothing.
			if (activity.tracking) {
				long now = System.currentTimeMillis();

				// With a sample played at 1000 ms, a change at 1300 is skipped (300 ms) and one at
				// 1600 plays (600 > 500).
				if (now - activity.lastVibrateSampleTime > 500) {
					activity.lastVibrateSampleTime = now;
					activity.applyKeyVibrateTime(activity.context, value);
				}
			}
		} else if (preference == activity.keySoundPref) {
			activity.imeSettings.setKeySoundVolumePercent(value);
			if (activity.tracking) {
				long now = System.currentTimeMillis();

				if (now - activity.lastSoundSampleTime > 500) {
					activity.lastSoundSampleTime = now;
					// The percent value becomes a fraction, for example 40 becomes 0.4f.
					activity.playKeySound(activity.context, value / 100F);
				}
			}

		}
	}

	@Override
	public void onCheckedChanged(Preference preference, boolean isChecked) {
		activity.logInfo("onCheckBoxChange  isChecked = " + isChecked);
		if (activity.imeSettings == null)
			return;

		if (preference == activity.keyVibratePref) {
			activity.imeSettings.setKeyVibrate(isChecked);
			// A sample plays only once the screen is ready and the option is being turned on.
			if (activity.ready && isChecked) {
				activity.playVibrateSample(activity.context);
			}
		} else if (preference == activity.keySoundPref) {
			activity.imeSettings.setKeySound(isChecked);
			if (activity.ready && isChecked) {
				activity.playKeySoundSample(activity.context);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.tracking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.tracking = false;
	}

}
