/*
 * Keeps separate keyboard height ratios for portrait and landscape, loaded from SundriesInfoPrefs
 * when the instance is created and written back when they change. setPortrait chooses which ratio
 * getHeightRatio and setHeightRatio act on, so it must be called before them after an orientation
 * change. A real change is saved first and then passed to two listener lists: one holding watchers
 * directly and one holding weak references.
 */
package com.jalvavan.dongfangime.ime.i;

import android.content.Context;

import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.framework.base.LoggingBase;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * 高度比例管理
 * 
 * 
 */
public class HeightRatioManager extends LoggingBase {

	private static HeightRatioManager instance = null;// 唯一实例对象

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 设置信息相关类
	 */
	private SundriesInfoPrefs settings;

	/**
	 * 竖屏高度比例
	 */
	private float portraitHeightRatio;

	/**
	 * 横屏高度比例
	 */
	private float landscapeHeightRatio;

	/**
	 * 监听器
	 */
	private Vector listeners;

	/**
	 * Holds WeakReference wrappers added by addWeakListener. The listeners Vector holds watchers
	 * directly, so those stay reachable for as long as the manager exists.
	 */
	private Vector weakListeners;

	/**
	 * 是否竖屏, true竖屏, false横屏
	 */
	private boolean portrait;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	private HeightRatioManager(Context context) {
		this.context = context;
		settings = SundriesInfoPrefs.getInstance(this.context);
		portraitHeightRatio = settings.getPortraitImeHeightRatio();
		landscapeHeightRatio = settings.getLandscapeImeHeightRatio();
		listeners = new Vector();
		weakListeners = new Vector();
		// Starts in portrait until setPortrait(false) is called.
		portrait = true;
	}

	/**
	 * 静态方法获取该类的唯一实例
	 * 
	 * @param context
	 *            上下文对象
	 * 
	 * @return 唯一的实例对象
	 */
	public synchronized static HeightRatioManager getInstance(Context context) {
		// A new instance is built when none exists or its context is null. With a null argument,
		// the existing instance, possibly null, is returned. The passed context is stored as
		// given.
		if (instance == null || instance.context == null) {
			if (context != null) {
				instance = new HeightRatioManager(context);
			}
		}

		return instance;
	}

	/**
	 * 通知
	 * 
	 * @param heightRatio
	 *            高度比例
	 */
	private void notifyListeners(float heightRatio) {
		int i = 0;
		while (i < listeners.size()) {
			HeightRatioWatcher heightRatioListener = (HeightRatioWatcher) listeners
					.get(i);
			if (heightRatioListener != null) {
				heightRatioListener.onHeightRatioChanged(heightRatio);
				i++;
			} else {
				listeners.remove(i);
			}
		}

		i = 0;
		// Same in-place walk as above: a collected entry is removed without advancing i, so the
		// following entry is still checked.
		while (i < weakListeners.size()) {
			HeightRatioWatcher heightRatioListener = (HeightRatioWatcher) ((WeakReference) weakListeners
					.get(i)).get();
			if (heightRatioListener != null) {
				heightRatioListener.onHeightRatioChanged(heightRatio);
				i++;
			} else {
				weakListeners.remove(i);
			}
		}
	}

	/**
	 * 返回键盘高度比例
	 * 
	 * @return 当前横竖屏的键盘高度比例
	 */
	public float getHeightRatio() {
		return portrait ? portraitHeightRatio : landscapeHeightRatio;
	}

	/**
	 * 设置键盘高度比例
	 * 
	 * @param heightRatio
	 *            高度比例
	 */
	public void setHeightRatio(float heightRatio) {
		if (portrait) {
			// Uses exact float comparison, so repeating the current value neither saves nor
			// notifies. For example, with portrait at 1.0, setting 1.0 does nothing, while setting
			// 1.2 saves 1.2 and notifies with 1.2.
			if (portraitHeightRatio != heightRatio) {
				portraitHeightRatio = heightRatio;

				// 保存到设置中
				settings.setPortraitImeHeightRatio(portraitHeightRatio);

				notifyListeners(portraitHeightRatio);
			}
		} else {
			if (landscapeHeightRatio != heightRatio) {
				landscapeHeightRatio = heightRatio;

				// 保存到设置中
				settings.setLandscapeImeHeightRatio(landscapeHeightRatio);

				notifyListeners(landscapeHeightRatio);
			}
		}
	}

	/**
	 * 添加键盘高度比例监听器
	 * 
	 * @param heightRatioListener
	 *            键盘高度比例监听器
	 */
	public void addListener(HeightRatioWatcher heightRatioListener) {
		if (heightRatioListener != null) {
			listeners.add(heightRatioListener);
		}
	}

	/**
	 * 设置横屏或竖屏, true竖屏, false横屏
	 * 
	 * @param portrait
	 */
	public void setPortrait(boolean portrait) {
		this.portrait = portrait;
	}

	/**
	 * 重置键盘高度比例
	 */
	public void resetHeightRatio() {
		// Resets both orientations to 1.0 and saves them, but unlike setHeightRatio it calls no
		// listener.
		portraitHeightRatio = 1.0F;
		settings.setPortraitImeHeightRatio(portraitHeightRatio);

		landscapeHeightRatio = 1.0F;
		settings.setLandscapeImeHeightRatio(landscapeHeightRatio);
	}

	public void addWeakListener(HeightRatioWatcher heightRatioListener) {
		if (heightRatioListener != null) {
			WeakReference weakRef = new WeakReference(heightRatioListener);
			weakListeners.add(weakRef);
		}
	}
}
