/*
 * Builds the Chinese input controllers, two pinyin layouts, Wubi and stroke, from bits 24 to 27 of
 * a mode id, and stores each created mode's id as the last Chinese mode. initMode restores that id
 * at construction, falling back to a default when none is stored.
 */
package com.jalvavan.dongfangime.ime.factory;

import android.content.Context;

import com.jalvavan.dongfangime.ime.english.ImeBaseController;
import com.jalvavan.dongfangime.ime.english.PinyinInputController;
import com.jalvavan.dongfangime.ime.english.PinyinInputHandler;
import com.jalvavan.dongfangime.ime.english.StrokeInputMode;
import com.jalvavan.dongfangime.ime.english.WubiInputMode;

/**
 * 一级输入模式工厂
 *
 */
public class PrimaryModeFactory extends ModeFactory {

    public PrimaryModeFactory(Context context) {
        super(context);
    }

    /**
     * 保存输入模式
     */
    private void saveMode(int id) {
        currentModeId = id;
        settings.setChineseLastImeMode(id);
    }

    @Override
    public ImeBaseController createMode(int modeId) {
        ImeBaseController modeController = null;
        // Only bits 24 to 27 choose the mode; a value of 16777216 there means reuse the current
        // mode's bits.
        int type = modeId & 0xf000000;
        if (type == 16777216) {
            type = currentModeId & 0xf000000;
        }
        // Either pinyin type is replaced by the current orientation's pinyin setting: "26" gives
        // the PinyinInputHandler type and any other value the PinyinInputController type, so a
        // request for one pinyin layout can produce the other.
        if ((type == 33554432 || type == 50331648)
                && config != null && helper != null) {
            String lan = helper.isPortrait() ? config.getPinyinVerticalMode() : config.getPinyinHorizontalMode();
            if ("26".equals(lan)) {
                type = 50331648;
            } else {
                type = 33554432;
            }
        }
        // Each case saves a full id whose bits 24 to 27 equal the case value, e.g. 603979776 for
        // Wubi, so a later reuse request resolves to the same case; unknown types return null and
        // save nothing.
        switch (type) {
            case 33554432:
                PinyinInputController pinyin26 = new PinyinInputController(context);
                modeController = pinyin26;
                saveMode(570425344);
                break;
            case 50331648:
                PinyinInputHandler pinyinFull = new PinyinInputHandler(context);
                modeController = pinyinFull;
                saveMode(587202560);
                break;
            case 67108864:
                WubiInputMode cnFirstSkb = new WubiInputMode(context);
                modeController = cnFirstSkb;
                saveMode(603979776);
                break;
            case 83886080:
                StrokeInputMode strokeSkb = new StrokeInputMode(context);
                modeController = strokeSkb;
                saveMode(620756992);
                break;
            default:
                break;
        }

        return modeController;
    }

    @Override
    protected void initMode() {
        currentModeId = settings.getChineseLastImeMode();
        // A stored 0 means nothing was saved; the fallback's bits 24 to 27 select the pinyin type,
        // which the orientation setting then resolves.
        if (currentModeId == 0) {
            currentModeId = 33554432;
        }
    }
}
