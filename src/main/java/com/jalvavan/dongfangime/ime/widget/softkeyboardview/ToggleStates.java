package com.jalvavan.dongfangime.ime.widget.softkeyboardview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The toggle states that a mode asks of its keyboard for the current editor: the row id to show,
 * the key states to switch on (case, dictionary, Enter action) and, on a qwerty keyboard, the case
 * of the letter labels. Ids are given as string resources that hold numbers.
 */
public class ToggleStates {
	private Context context;
	private boolean qwerty;
	private boolean upperCase;
	private int rowId = KeyRow.ALWAYS_SHOW;
	private List<Integer> stateIds = new ArrayList<Integer>();

	public ToggleStates(Context context) {
		this.context = context;
	}

	private int parseId(int resId) {
		return Integer.parseInt(context.getString(resId));
	}

	public void setQwerty(boolean qwerty) {
		this.qwerty = qwerty;
	}

	public boolean isQwerty() {
		return qwerty;
	}

	public void setUpperCase(boolean upperCase) {
		this.upperCase = upperCase;
	}

	public boolean isUpperCase() {
		return upperCase;
	}

	public void setRowId(int resId) {
		rowId = parseId(resId);
	}

	public int getRowId() {
		return rowId;
	}

	public void addToggleState(int resId) {
		stateIds.add(parseId(resId));
	}

	public boolean hasToggleState(int stateId) {
		return stateIds.contains(stateId);
	}
}
