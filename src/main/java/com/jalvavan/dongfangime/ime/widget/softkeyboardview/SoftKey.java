package com.jalvavan.dongfangime.ime.widget.softkeyboardview;

import android.graphics.drawable.Drawable;

/**
 * One key. Its place is kept as fractions of the keyboard size; left, top, right and bottom are
 * the pixel rect from the last updateRect. A key with toggle states shows the label and code of the
 * state that the keyboard's toggle states select. The top label is the text a long press or an
 * upward swipe commits.
 */
public class SoftKey {
	public static final int insideRegion = 0;
	public static final int swipeRegion = 1;
	public static final int outsideRegion = 2;
	public static final int edgeRegion = 3;

	public int left, top, right, bottom;
	/** The top label. */
	public String text;
	public KeyStyle keyInfo;

	float leftF, topF, rightF, bottomF;
	int code;
	String label;
	Drawable icon;
	Drawable popupIcon;
	boolean repeatable;
	boolean balloonEnabled = true;
	int styleIndex;
	boolean upperCase;
	/** Toggle states: ids, with the code and label each one gives; -1 when none is on. */
	int[] stateIds = new int[0];
	int[] stateCodes = new int[0];
	String[] stateLabels = new String[0];
	int stateIndex = -1;

	SoftKey copy() {
		SoftKey key = new SoftKey();
		key.text = text;
		key.keyInfo = keyInfo;
		key.code = code;
		key.label = label;
		key.icon = icon;
		key.popupIcon = popupIcon;
		key.repeatable = repeatable;
		key.balloonEnabled = balloonEnabled;
		key.styleIndex = styleIndex;
		key.stateIds = stateIds;
		key.stateCodes = stateCodes;
		key.stateLabels = stateLabels;
		return key;
	}

	public int getKeyCode() {
		return stateIndex >= 0 ? stateCodes[stateIndex] : code;
	}

	/**
	 * Keys with a positive code stand for a key event; 0 commits the label and negative codes are
	 * function keys.
	 */
	public boolean isKeyCodeKey() {
		return getKeyCode() > 0;
	}

	public String getLabel() {
		String s = stateIndex >= 0 ? stateLabels[stateIndex] : label;
		return upperCase && s != null ? s.toUpperCase() : s;
	}

	public String getTopLabel() {
		return text;
	}

	public Drawable getIcon() {
		return icon;
	}

	public Drawable getPopupIcon() {
		return popupIcon;
	}

	public boolean isRepeatable() {
		return repeatable;
	}

	public boolean isBalloonEnabled() {
		return balloonEnabled;
	}

	public int getStyleIndex() {
		return styleIndex;
	}

	public int width() {
		return right - left;
	}

	public int height() {
		return bottom - top;
	}

	public boolean contains(int x, int y) {
		return x >= left && x < right && y >= top && y < bottom;
	}

	public void updateRect(int viewWidth, int viewHeight) {
		left = (int) (leftF * viewWidth);
		right = (int) (rightF * viewWidth);
		top = (int) (topF * viewHeight);
		bottom = (int) (bottomF * viewHeight);
	}

	/**
	 * Inside the key, above it (a swipe upward), to its left or right (the edge) or below it.
	 */
	public int getTouchRegion(int x, int y) {
		if (contains(x, y)) {
			return insideRegion;
		}
		if (x >= left && x < right) {
			return y < top ? swipeRegion : outsideRegion;
		}
		return edgeRegion;
	}
}
