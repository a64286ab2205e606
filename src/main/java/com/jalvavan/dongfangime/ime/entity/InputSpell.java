/*
 * Holds the state of one pinyin input step as plain mutable fields: the raw input string, the part
 * still remaining, the chosen spelling, the full spelling, the chosen word and candidate, and the
 * first displayed index. No method checks or derives anything. Each getter returns exactly what
 * its matching setter stored, and any string that was never set reads as null.
 */
package com.jalvavan.dongfangime.ime.entity;

import com.jalvavan.framework.base.CancelableBase;

/**
 * 拼音类
 * 
 * 
 */
public class InputSpell extends CancelableBase {
	/**
	 * Defaults to -1 rather than 0, so an index never passed to setDispFirstIndex reads back as
	 * -1.
	 */
	private int dispFirstIndex = -1;// 显示的第一个索引

	private String inputString;// 输入的字符串

	private String remainInputString;// 剩下的输入字符串

	public String getSelectedWord() {
		return selectedWord;
	}

	public void setDispFirstIndex(int dispFirstIndex) {
		this.dispFirstIndex = dispFirstIndex;
	}

	public void setSelectedWord(String selectedWord) {
		this.selectedWord = selectedWord;
	}

	private String selectedWord;// 选择的词

	private String selectedSpell;// 选择的拼音
	/**
	 * selectSpellAll and selectedSpell are separate fields; setting one never changes the other.
	 */
	private String selectSpellAll;// 所有的拼音

	private String selectedCandidate;// 选择的候选

	public String getSelectSpellAll() {
		return selectSpellAll;
	}

	public void setSelectSpellAll(String selectSpellAll) {
		this.selectSpellAll = selectSpellAll;
	}

	/**
	 * 设置选择的候选
	 * 
	 * @param selectedCandidate
	 *            选择的候选
	 */
	public void setSelectedCandidate(String selectedCandidate) {
		this.selectedCandidate = selectedCandidate;
	}

	/**
	 * 获得选择的候选
	 * 
	 * @return 候选
	 */
	public String getSelectedCandidate() {
		return selectedCandidate;
	}

	/**
	 * 设置选择的拼音
	 * 
	 * @param selectedSpell
	 *            选择的拼音
	 */
	public void setSelectedSpell(String selectedSpell) {
		this.selectedSpell = selectedSpell;
	}

	/**
	 * 获得选择的拼音
	 * 
	 * @return 拼音
	 */
	public String getSelectedSpell() {
		return selectedSpell;
	}

	/**
	 * 设置剩下的输入字符串拼音
	 * 
	 * @param remainInputString
	 *            剩下的输入字符串拼音
	 */
	public void setRemainInputString(String remainInputString) {
		this.remainInputString = remainInputString;
	}

	/**
	 * 获得剩下的输入字符串拼音
	 * 
	 * @return 剩下的输入字符串拼音
	 */
	public String getRemainInputString() {
		return remainInputString;
	}

	/**
	 * 设置输入的字符串拼音
	 * 
	 * @param inputString
	 *            输入的字符串拼音
	 */
	public void setInputString(String inputString) {
		this.inputString = inputString;
	}

	/**
	 * 获得显示的第一个索引
	 * 
	 * @return 索引
	 */
	public int getDispFirstIndex() {
		return dispFirstIndex;
	}

	/**
	 * 获得输入的字符串拼音
	 * 
	 * @return 输入的字符串拼音
	 */
	public String getInputString() {
		return inputString;
	}

	@Override
	public String toString() {
		// Lists every field except selectedWord, so the chosen word does not appear in this
		// string.
		return "InputSpell [selectedCandidate=" + selectedCandidate
				+ ", selectedSpell=" + selectedSpell + ", remainInputString="
				+ remainInputString + ", inputString=" + inputString
				+ ", dispFirstIndex=" + dispFirstIndex + ",selectSpellAll="
				+ selectSpellAll + "]";
	}

}
