/*
 * Callback interface for SeekBarPreference: value changes pass the preference, while drag start
 * and stop pass the raw SeekBar.
 */
package com.jalvavan.framework.preference;

import android.preference.Preference;
import android.widget.SeekBar;

/**
 * Told when the switch or the seek bar of a {@link SeekBarPreference} changes, and when the user
 * starts and stops dragging the seek bar.
 */
public interface SeekBarChangeListener {
	/**
	 * Called only after the new value has been stored.
	 */
	public void onProgressChanged(Preference preference, int value);

	public void onCheckedChanged(Preference preference, boolean isChecked);

	public void onStartTrackingTouch(SeekBar seekBar);

	public void onStopTrackingTouch(SeekBar seekBar);
}
