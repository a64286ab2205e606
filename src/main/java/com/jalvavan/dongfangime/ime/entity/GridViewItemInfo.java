package com.jalvavan.dongfangime.ime.entity;

import com.jalvavan.framework.base.CancelableBase;

/**
 * GridView的每项对应的信息
 * 
 */
public class GridViewItemInfo extends CancelableBase {

	private int iconResId;
	private String text;

	/**
	 * Leaves iconResId at 0 and text null; the class has no setter for text, so only the icon can
	 * change afterwards.
	 */
	public GridViewItemInfo() {

	}

	/**
	 * 构造方法
	 * 
	 * @param iconResId
	 *            图标资源Id
	 * @param text
	 *            文字
	 */
	public GridViewItemInfo(int iconResId, String text) {
		// Text is stored as given, null included, and toString prints it unchanged.
		this.iconResId = iconResId;
		this.text = text;
	}

	/**
	 * 获得图标的资源Id
	 * 
	 * @return 图标的资源Id
	 */
	public int getIconResId() {
		return iconResId;
	}

	/**
	 * 设置图标资源Id
	 * 
	 * @param iconResId
	 *            图标的资源Id
	 */
	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	/**
	 * 获得文字
	 * 
	 * @return 文字
	 */
	public String getText() {
		return text;
	}

	/**
	 * 获得该对象的字符串表示
	 * 
	 * @return 该对象的字符串表示
	 */
	@Override
	public String toString() {
		return "GridViewItemInfo [iconResId=" + iconResId + ", text=" + text
				+ "]";
	}
}
