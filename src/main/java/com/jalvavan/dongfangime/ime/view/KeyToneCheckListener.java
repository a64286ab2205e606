/*
 * Reacts to the key sound and vibration checkboxes of KeyTonePopupWindow by writing the new state
 * into the popup's fields and enabling or disabling the matching slider. When a box is ticked
 * after the popup has been refreshed, it plays an immediate sample: a key sound at the current
 * volume or a vibration of the current length.
 */
package com.jalvavan.dongfangime.ime.view;

import android.widget.CompoundButton;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.SettingActivity;

class KeyToneCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final KeyTonePopupWindow owner;

    KeyToneCheckListener(KeyTonePopupWindow popupWindow) {
        owner = popupWindow;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_popupWindowKeyTone_keySound:
                owner.keySoundEnabled = isChecked;
                if (isChecked) {
                    owner.keySoundSeek.setEnabled(true);
                    // refreshFromSettings sets initialized only after its own setChecked calls, so
                    // restoring saved state plays no sample.
                    if (owner.initialized) {
                        owner.playKeySound(owner.context,
                                (float)owner.keySoundVolume / 100f);
                    }

                } else {
                    owner.keySoundSeek.setEnabled(false);
                }
                break;
            case R.id.cb_popupWindowKeyTone_vibrate:
                owner.vibrateEnabled = isChecked;
                //保存到存储中
                SettingActivity.saveKeyVibrateSwitch(owner.context, isChecked);
                if (isChecked) {
                    owner.vibrateSeek.setEnabled(true);
                    if (owner.initialized) {
                        owner.vibrate(owner.context, owner.vibrateTime);
                    }
                } else {
                    owner.vibrateSeek.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }
}
