/*
 * Keeps KeyTonePopupWindow's volume and vibration length in step with their sliders and, while the
 * user drags, plays a sample of the new setting at most once per 500 ms for each slider.
 * onStartTrackingTouch and onStopTrackingTouch set the owner's tracking flag, which gates those
 * samples.
 */
package com.jalvavan.dongfangime.ime.view;

import android.widget.SeekBar;

import com.jalvavan.dongfangime.R;

class KeyToneSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final KeyTonePopupWindow owner;

    KeyToneSeekListener(KeyTonePopupWindow popupWindow) {
        owner = popupWindow;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sb_popupWindowKeyTone_keySoundVolume:
                // The value is stored on every change, including programmatic ones, while a sample
                // needs tracking to be true.
                owner.keySoundVolume = progress;
                if (owner.tracking) {

                    long old = owner.lastSoundTime;
                    long cur = System.currentTimeMillis();

                    // Example: with lastSoundTime at 1000, a change at 1400 is silent, while one
                    // at 1501 plays and moves lastSoundTime to 1501.
                    if (cur - old > 500) {
                        //最多每500毫秒一次
                        owner.lastSoundTime = cur;
                        owner.playKeySound(owner.context, progress / 100f);

                    }
                }
                break;
            case R.id.sb_popupWindowKeyTone_vibrateTime:
                // The vibration slider keeps its own timestamp, so a recent sound sample does not
                // block a vibration sample.
                owner.vibrateTime = progress;
                if (owner.tracking) {
                    long old = owner.lastVibrateTime;
                    long cur = System.currentTimeMillis();

                    if (cur - old > 500) {
                        //最多每500毫秒一次
                        owner.lastVibrateTime = cur;
                        // The progress is used directly as the vibration length; a progress of 0
                        // is dropped by vibrate.
                        owner.vibrate(owner.context, progress);

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        owner.tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.tracking = false;
    }
}
