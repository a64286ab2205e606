package com.jalvavan.dongfangime.ime.entity;

import com.jalvavan.framework.base.CancelableBase;

/**
 * 词组
 * 
 * 
 */
public class WordGroup extends CancelableBase {
	/**
	 * The class declares no setters; a fresh instance reports null for both fields.
	 */
	private String wordGroup;
	private String spell;

	/**
	 * 获得词组
	 * 
	 * @return 词组
	 */
	public String getWordGroup() {
		return wordGroup;
	}

	/**
	 * 获得拼音
	 * 
	 * @return 拼音
	 */
	public String getSpell() {
		return spell;
	}

	/**
	 * 获得该对象的字符串 表示
	 * 
	 * @return 该对象的字符串表示
	 */
	@Override
	public String toString() {
		return "WordGroup [wordGroup=" + wordGroup + ", spell=" + spell + "]";
	}
}
