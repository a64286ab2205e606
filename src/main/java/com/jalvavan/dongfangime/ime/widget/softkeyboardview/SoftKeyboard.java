package com.jalvavan.dongfangime.ime.widget.softkeyboardview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A keyboard loaded from one layout: its rows of keys, the key margins in dp and the toggle states
 * last applied. The keyboard mode is the layout's resource id.
 */
public class SoftKeyboard {
	private int keyboardId;
	private int keyboardMode;
	List rows = new ArrayList();
	Drawable background;
	private float keyXMargin;
	private float keyYMargin;
	private ToggleStates toggleStates;
	private boolean dirty;

	SoftKeyboard(int keyboardMode, float keyXMargin, float keyYMargin) {
		this.keyboardMode = keyboardMode;
		this.keyXMargin = keyXMargin;
		this.keyYMargin = keyYMargin;
	}

	public int getKeyboardId() {
		return keyboardId;
	}

	public void setKeyboardId(int keyboardId) {
		this.keyboardId = keyboardId;
	}

	public int getKeyboardMode() {
		return keyboardMode;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isValid() {
		return !rows.isEmpty();
	}

	public Drawable getBackground() {
		return background;
	}

	/**
	 * Recomputes every key rect for a keyboard of this size.
	 */
	public void resize(int width, int height) {
		for (int i = 0; i < rows.size(); i++) {
			List keys = ((KeyRow) rows.get(i)).keys;
			for (int j = 0; j < keys.size(); j++) {
				((SoftKey) keys.get(j)).updateRect(width, height);
			}
		}
	}

	public int getRowCount() {
		return rows.size();
	}

	/**
	 * Null for a row that the current toggle states hide.
	 */
	public KeyRow getRow(int index) {
		KeyRow row = (KeyRow) rows.get(index);
		if (row.rowId == KeyRow.ALWAYS_SHOW
				|| (toggleStates != null && toggleStates.getRowId() == row.rowId)) {
			return row;
		}
		return null;
	}

	public SoftKey findKey(int x, int y) {
		for (int i = 0; i < rows.size(); i++) {
			KeyRow row = getRow(i);
			for (int j = 0; row != null && j < row.keys.size(); j++) {
				SoftKey key = (SoftKey) row.keys.get(j);
				if (key.contains(x, y)) {
					return key;
				}
			}
		}
		return null;
	}

	/**
	 * Switches each toggle key to its first state that the toggle states hold, and sets the case
	 * of letter labels on a qwerty keyboard.
	 */
	public void setToggleStates(ToggleStates states) {
		toggleStates = states;
		for (int i = 0; i < rows.size(); i++) {
			List keys = ((KeyRow) rows.get(i)).keys;
			for (int j = 0; j < keys.size(); j++) {
				SoftKey key = (SoftKey) keys.get(j);
				key.stateIndex = -1;
				for (int k = 0; states != null && k < key.stateIds.length; k++) {
					if (states.hasToggleState(key.stateIds[k])) {
						key.stateIndex = k;
						break;
					}
				}
				key.upperCase = states != null && states.isQwerty() && states.isUpperCase()
						&& key.label != null && key.label.matches("[a-z]+");
			}
		}
	}

	public ToggleStates getToggleStates() {
		return toggleStates;
	}

	public int getKeyXMargin(Context context) {
		return (int) (keyXMargin * context.getResources().getDisplayMetrics().density);
	}

	public int getKeyYMargin(Context context) {
		return (int) (keyYMargin * context.getResources().getDisplayMetrics().density);
	}
}
