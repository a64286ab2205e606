/*
 * Broadcasts a float height ratio to HeightRatioListener objects kept through weak references.
 * Listeners that have been collected are removed from the Vector during notifyListeners instead of
 * being called.
 */
package com.jalvavan.dongfangime.ime.i;

import com.jalvavan.framework.base.LoggingBase;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * 高度比例通知类
 * 
 * 
 */
public class HeightRatioNotifier extends LoggingBase {
	private Vector listeners;// 事件监听器集合

	/**
	 * 构造方法
	 */
	public HeightRatioNotifier() {
		listeners = new Vector();
	}

	/**
	 * 通知高度比例改变
	 * 
	 * @param heightRatio
	 *            高度比例
	 */
	public void notifyListeners(float heightRatio) {
		int i = 0;
		// i grows only after a call. After a removal, the next entry sits at index i and is
		// checked in turn.
		while (i < listeners.size()) {
			HeightRatioListener listener = (HeightRatioListener) ((WeakReference) listeners
					.get(i)).get();
			if (listener != null) {
				listener.onHeightRatioChanged(heightRatio);
				i++;
			} else {
				listeners.remove(i);
			}

		}
	}

	/**
	 * 添加高度比例监听器
	 * 
	 * @param listener
	 *            高度比例监听器
	 */
	public void addListener(HeightRatioListener listener) {
		if (listener != null) {
			WeakReference weakRef = new WeakReference(listener);
			listeners.add(weakRef);
		}
	}
}
