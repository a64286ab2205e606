/*
 * Builds the numeric keypad controller, the only mode this factory creates, and stores its id as
 * the last special mode.
 */
package com.jalvavan.dongfangime.ime.factory;

import android.content.Context;

import com.jalvavan.dongfangime.ime.english.ArabicNumeralController;
import com.jalvavan.dongfangime.ime.english.ImeBaseController;

/**
 * 三级数字 启动工厂
 */
public class TertiaryModeFactory extends ModeFactory {

    public TertiaryModeFactory(Context context) {
        super(context);
    }

    private void saveMode(int id) {
        currentModeId = id;
        settings.setSpecialLastImeMode(id);
    }

    @Override
    public ImeBaseController createMode(int modeId) {

        ArabicNumeralController modeController = null;
        int type = modeId & 0xf000000;
        // A request with 16777216 in bits 24 to 27 takes the current mode's bits instead; only
        // 33554432 yields a controller, and anything else returns null without saving.
        switch (type == 16777216 ? currentModeId & 0xf000000 : type) {
            case 33554432:
                modeController = new ArabicNumeralController(context);
                saveMode(838860800);
                break;
            default:
                break;
        }
        return modeController;
    }

    @Override
    protected void initMode() {
        currentModeId = settings.getSpecialLastImeMode();
        // With nothing stored, the fallback's bits 24 to 27 select the numeric case.
        if (currentModeId == 0) {
            currentModeId = 838860800;
        }
    }
}
