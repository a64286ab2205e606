package com.jalvavan.dongfangime.ime.i;

/**
 * boolean型数据监听接口
 * 
 * 
 */
public interface BooleanListener {
	/**
	 * 布尔值发生变化时调用
	 * 
	 * @param isTrue
	 *            布尔值
	 */
	public void onBooleanChanged(boolean isTrue);
}
