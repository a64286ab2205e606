package com.jalvavan.dongfangime.ime.i;

/**
 * 键盘高度比例监听类
 * 
 * 
 */
public interface HeightRatioWatcher {
	/**
	 * 高度比例变化调用
	 * 
	 * @param heightRatio
	 */
	public void onHeightRatioChanged(float heightRatio);
}
