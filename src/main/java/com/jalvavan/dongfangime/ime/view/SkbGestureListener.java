/*
 * Detects horizontal flings over the keyboard and reports their direction to the container as a
 * slip.
 */
package com.jalvavan.dongfangime.ime.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A horizontal fling longer than a quarter of the screen switches the keyboard; a fling to the
 * left is forward.
 */
class SkbGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final SkbViewContainer container;

	SkbGestureListener(SkbViewContainer container) {
		this.container = container;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The down event can be null for a fling, and then no distance can be measured.
		if (e1 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		// Both tests must pass: the fling is longer than half of screenHalfWidth and more
		// horizontal than vertical. With screenHalfWidth 540 the threshold is 270, so dx = -300
		// counts and reports forward.
		if (Math.abs(dx) > SkbViewContainer.screenHalfWidth / 2 && Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
			container.setSlipDirection(dx < 0);
			return true;
		}
		return false;
	}
}
