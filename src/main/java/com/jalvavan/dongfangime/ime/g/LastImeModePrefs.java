/*
 * Persists the last-used input mode as integers in the preference file named by prefName. It keeps
 * separate slots for the overall mode, the Chinese mode, the English mode and other scenes. Every
 * getter returns 0 when nothing has been saved, and reading and writing go through
 * BasePreference's getInt and putInt.
 */
package com.jalvavan.dongfangime.ime.g;

import android.content.Context;

import com.jalvavan.framework.base.BasePreference;

/**
 * 最后输入模式设置类
 * 
 * 
 */
public class LastImeModePrefs extends BasePreference {
    private static LastImeModePrefs instance;

    private LastImeModePrefs(Context context) {
        super(context);
        this.prefName = "_Ime_LastImeMode";
    }

    /**
     * 静态方法获取唯一实例
     * 
     * @param context
     *            上下文
     * @return 唯一实例
     */
    public synchronized static LastImeModePrefs getInstance(Context context) {
        // Creates the instance lazily under synchronization from the application context. A null
        // context before the first creation returns null.
        if (instance == null && context != null) {
            instance = new LastImeModePrefs(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * 获得最后输入模式
     * 
     * @return 模式
     */
    public int getLastImeMode() {
        return getInt("LastImeMode", 0);
    }

    /**
     * 设置最为后输入模式
     * 
     * @param lastImeMode
     *            模式
     */
    public void setLastImeMode(int lastImeMode) {
        putInt("LastImeMode", lastImeMode);
    }

    /**
     * 获得中文最后的输入模式
     * 
     * @return 模式
     */
    public int getChineseLastImeMode() {
        return getInt("ChineseLastImeMode", 0);
    }

    /**
     * 设置中文最后的输入模式
     * 
     * @param chineseLastImeMode
     *            模式
     */
    public void setChineseLastImeMode(int chineseLastImeMode) {
        putInt("ChineseLastImeMode", chineseLastImeMode);
    }

    /**
     * 获得英文最后的输入模式
     * 
     * @return 模式
     */
    public int getEnglishLastImeMode() {
        return getInt("EnglishLastImeMode", 0);
    }

    /**
     * 设置英文最后的输入模式
     * 
     * @param englishLastImeMode
     *            模式
     */
    public void setEnglishLastImeMode(int englishLastImeMode) {
        putInt("EnglishLastImeMode", englishLastImeMode);
    }

    /**
     * 获得其它场景的最后输入模式
     * 
     * @return 模式
     */
    public int getSpecialLastImeMode() {
        // The key string must stay exactly as written, because renaming it would stop reading
        // values already saved under it. The setter uses the same key.
        return getInt("SpecailLastImeMode", 0);
    }

    public void setSpecialLastImeMode(int specialLastImeMode) {
        putInt("SpecailLastImeMode", specialLastImeMode);
    }
}
