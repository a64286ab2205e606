package com.jalvavan.dongfangime.ime.i;

/**
 * 高度比例监听接口
 * 
 * 
 */
public interface HeightRatioListener {
	/**
	 * 高度比例发生变化时调用
	 * 
	 * @param heightRatio
	 *            高度比例
	 */
	public void onHeightRatioChanged(float heightRatio);
}
