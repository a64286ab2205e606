/*
 * Broadcasts a boolean to BooleanListener objects held only through weak references, so
 * registering does not keep a listener alive. Entries whose listener has been collected are
 * dropped during the next notifyListeners pass.
 */
package com.jalvavan.dongfangime.ime.i;

import com.jalvavan.framework.base.LoggingBase;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * boolean值通知类
 * 
 * 
 */
public class BooleanNotifier extends LoggingBase {
	private Vector listeners;// 事件监听器集合

	/**
	 * 构造方法
	 */
	public BooleanNotifier() {
		listeners = new Vector();
	}

	/**
	 * 添加监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	public void addListener(BooleanListener listener) {
		if (listener != null) {
			WeakReference weakRef = new WeakReference(listener);
			listeners.add(weakRef);
		}
	}

	/**
	 * 通知监听器， 布尔类型的值发生改变
	 * 
	 * @param value
	 *            输入的值
	 */
	public void notifyListeners(boolean value) {
		int i = 0;
		// The index advances only after a live call. A removal shifts the next entry into slot i,
		// so no entry is skipped.
		while (i < listeners.size()) {
			BooleanListener listener = (BooleanListener) ((WeakReference) listeners
					.get(i)).get();
			if (listener != null) {
				listener.onBooleanChanged(value);
				i++;
			} else {
				listeners.remove(i);
			}

		}
	}
}
