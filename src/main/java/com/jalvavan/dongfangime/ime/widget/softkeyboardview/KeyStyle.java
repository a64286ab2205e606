package com.jalvavan.dongfangime.ime.widget.softkeyboardview;

import android.graphics.drawable.Drawable;

/**
 * One key style of a skin: the key backgrounds and the label, top label and balloon colours.
 */
public class KeyStyle {
	private int id;
	private Drawable normalBackground;
	private Drawable pressedBackground;
	private int normalTextColor;
	private int pressedTextColor;
	private int balloonColor;
	private int normalTopLabelColor;
	private int pressedTopLabelColor;

	public KeyStyle(int id, Drawable normalBackground, Drawable pressedBackground) {
		this.id = id;
		this.normalBackground = normalBackground;
		this.pressedBackground = pressedBackground;
	}

	public int getId() {
		return id;
	}

	public void setLabelColors(int normal, int pressed, int balloon) {
		normalTextColor = normal;
		pressedTextColor = pressed;
		balloonColor = balloon;
	}

	public void setTopLabelColors(int normal, int pressed) {
		normalTopLabelColor = normal;
		pressedTopLabelColor = pressed;
	}

	public Drawable getNormalBackground() {
		return normalBackground;
	}

	public Drawable getPressedBackground() {
		return pressedBackground;
	}

	public int getNormalTextColor() {
		return normalTextColor;
	}

	public int getPressedTextColor() {
		return pressedTextColor;
	}

	public int getNormalTopLabelColor() {
		return normalTopLabelColor;
	}

	public int getPressedTopLabelColor() {
		return pressedTopLabelColor;
	}

	public int getBalloonColor() {
		return balloonColor;
	}
}
