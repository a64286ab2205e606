/*
 * Handles the close, reset and confirm buttons of KeyTonePopupWindow. Reset copies the defaults
 * captured in initValues back into the working fields, saves all four values and then pushes them
 * into the checkboxes and sliders. Confirm saves the current working values and dismisses. Close
 * only dismisses, so slider and key sound changes made since the last save stay unsaved, while the
 * vibrate switch has already been saved by KeyToneCheckListener.
 */
package com.jalvavan.dongfangime.ime.view;

import android.view.View;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.SettingActivity;

class KeyToneClickListener implements View.OnClickListener {
    private final KeyTonePopupWindow owner;

    KeyToneClickListener(KeyTonePopupWindow popupWindow) {
        owner = popupWindow;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_popupWindowKeyTone_close:
                owner.dismiss();
                break;
            case R.id.btn_popupWindowKeyTone_reset:
                //重置
                //还原按键震动
                owner.vibrateEnabled = owner.defaultVibrateEnabled;
                owner.vibrateTime = owner.defaultVibrateTime;
                //还原按键声音
                owner.keySoundEnabled = owner.defaultKeySoundEnabled;
                owner.keySoundVolume = owner.defaultKeySoundVolume;
                //保存到存储区
                SettingActivity.saveKeySoundSwitch(owner.context, owner.keySoundEnabled);
                SettingActivity.saveKeyVibrateSwitch(owner.context, owner.vibrateEnabled);
                SettingActivity.saveKeySoundVolume(owner.context, owner.keySoundVolume);
                SettingActivity.saveKeyVibrateTime(owner.context, owner.vibrateTime);
                //设置View
                owner.vibrateCheck.setChecked(owner.vibrateEnabled);
                owner.vibrateSeek.setEnabled(owner.vibrateEnabled);
                owner.vibrateSeek.setProgress(owner.vibrateTime);

                owner.keySoundCheck.setChecked(owner.keySoundEnabled);
                owner.keySoundSeek.setEnabled(owner.keySoundEnabled);
                owner.keySoundSeek.setProgress(owner.keySoundVolume);
                break;
            case R.id.btn_popupWindowKeyTone_confirm:
                //确定，存储
                SettingActivity.saveKeySoundSwitch(owner.context, owner.keySoundEnabled);
                SettingActivity.saveKeyVibrateSwitch(owner.context, owner.vibrateEnabled);
                SettingActivity.saveKeySoundVolume(owner.context, owner.keySoundVolume);
                SettingActivity.saveKeyVibrateTime(owner.context, owner.vibrateTime);
                // Values are saved before dismissing, so they are stored even though the popup
                // closes right after.
                owner.dismiss();
                break;
            default:
                break;
        }
    }
}
