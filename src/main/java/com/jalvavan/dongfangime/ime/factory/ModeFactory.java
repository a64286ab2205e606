/*
 * Base for factories that turn a mode id into an input controller. The constructor loads the
 * shared preference, settings and layout-metric singletons and then calls initMode, so subclasses
 * can read stored preferences there to restore their last mode id; createMode is the hook that
 * builds the controller.
 */
package com.jalvavan.dongfangime.ime.factory;

import android.content.Context;

import com.jalvavan.dongfangime.ime.ImeLayoutMetrics;
import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.dongfangime.ime.english.ImeBaseController;
import com.jalvavan.dongfangime.ime.g.LastImeModePrefs;
import com.jalvavan.framework.base.LoggingBase;

/**
 * 模式工厂的基类
 */

public abstract class ModeFactory extends LoggingBase {

    /**
     * 配置文件
     */
    protected ImeSettings config;

    /**
     * 设置文件
     */
    protected LastImeModePrefs settings;

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 当前输入模式ID
     */
    protected int currentModeId;

    /**
     * 辅助类
     */
    protected ImeLayoutMetrics helper;

    public ModeFactory(Context context) {
        this.context = context;
        settings = LastImeModePrefs.getInstance(this.context);
        config = ImeSettings.getInstance(this.context);
        helper = ImeLayoutMetrics.getInstance(this.context);
        // initMode runs inside this constructor, before any subclass field initializers or
        // subclass constructor body.
        initMode();
    }

    /**
     * 根据模式ID去创建对应的输入模式
     */
    public abstract ImeBaseController createMode(int modeId);

    /**
     * 初始化模式工厂
     */
    protected abstract void initMode();

    /**
     * 模式ID的最高四位是否为已知的级别
     */
    public static boolean isKnownModeType(int modeId) {
        // Only the top four bits are compared and the rest are ignored, so e.g. 268435457 matches
        // the same case as 268435456.
        switch (modeId & 0xf0000000) {
            case 268435456:
            case 536870912:
            case 805306368:
                return true;
            default:
                return false;
        }
    }
}
