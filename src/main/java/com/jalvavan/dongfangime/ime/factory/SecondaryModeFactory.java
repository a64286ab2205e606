/*
 * Builds the nine-key or full English keyboard controller from bits 24 to 27 of a mode id, using
 * the same reuse rule as the primary factory, and stores the created mode's id as the last English
 * mode.
 */
package com.jalvavan.dongfangime.ime.factory;

import android.content.Context;

import com.jalvavan.dongfangime.ime.english.ImeBaseController;
import com.jalvavan.dongfangime.ime.english.EnglishSkb;
import com.jalvavan.dongfangime.ime.english.NineKeyEnglishMode;

/**
 * 二级英文键盘模式工厂
 */
public class SecondaryModeFactory extends ModeFactory {


    public SecondaryModeFactory(Context context) {
        super(context);
    }

    /**
     * 根据级别保存模式
     */
    private void saveMode(int id) {
        currentModeId = id;
        settings.setEnglishLastImeMode(id);
    }

    @Override
    public ImeBaseController createMode(int modeId) {
        ImeBaseController modeController = null;
        int type = modeId & 0xf000000;
        if (type == 16777216) {
            type = currentModeId & 0xf000000;
        }
        // For either type, the choice is made by the current orientation's English setting: "9"
        // gives NineKeyEnglishMode and any other value EnglishSkb, so the request only has to be
        // one of the two.
        if ((type == 33554432 || type == 50331648)
                && config != null && helper != null) {
            String lan = helper.isPortrait() ? config.getEnglishVerticalMode() : config.getEnglishHorizontalMode();
            if ("9".equals(lan)) {
                type = 33554432;
            } else {
                type = 50331648;
            }
        }
        // Saved ids keep the case value in bits 24 to 27, 301989888 for nine-key and 318767104 for
        // full; any other type returns null.
        switch (type) {
            case 33554432:
                NineKeyEnglishMode ninekey = new NineKeyEnglishMode(context);
                modeController = ninekey;
                saveMode(301989888);
                break;
            case 50331648:
                EnglishSkb abc = new EnglishSkb(context);
                modeController = abc;
                saveMode(318767104);
                break;
            default:
                break;
        }

        return modeController;
    }

    @Override
    protected void initMode() {
        currentModeId = settings.getEnglishLastImeMode();
        // With nothing stored, the current mode defaults to the full-keyboard id.
        if (currentModeId == 0) {
            currentModeId = 318767104;
        }
    }
}
