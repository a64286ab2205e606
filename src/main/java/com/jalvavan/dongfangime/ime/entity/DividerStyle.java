/*
 * Holds one skin divider as immutable values: its orientation and two colours that are read back
 * through getters.
 */
package com.jalvavan.dongfangime.ime.entity;

/**
 * A two-colour divider line of a skin, vertical or horizontal.
 */
public class DividerStyle {
	private boolean vertical;
	private int firstColor;
	private int secondColor;

	public DividerStyle(boolean vertical, int firstColor, int secondColor) {
		this.vertical = vertical;
		this.firstColor = firstColor;
		this.secondColor = secondColor;
	}

	public boolean isVertical() {
		return vertical;
	}

	public int getFirstColor() {
		return firstColor;
	}

	public int getSecondColor() {
		return secondColor;
	}
}
