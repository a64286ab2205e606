/*
 * A touch listener that calls onRepeatStart on press and, after 400 ms, onRepeat every 100 ms by
 * posting itself to the view again. An up or cancel event removes the pending post and ends the
 * chain.
 */
package com.jalvavan.framework.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Acts once when a view is pressed, then again and again while it is held, until it is released.
 */
public abstract class RepeatTouchListener implements View.OnTouchListener, Runnable {

	private static final int FIRST_DELAY = 400;
	private static final int REPEAT_DELAY = 100;

	/**
	 * The pressed view, kept for run; one instance follows one press at a time.
	 */
	private View view;
	private int repeatCount;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Clears a chain left from an earlier press, so repeats count from 1 again.
			v.removeCallbacks(this);
			view = v;
			repeatCount = 0;
			v.setPressed(true);
			onRepeatStart(v);
			v.postDelayed(this, FIRST_DELAY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			v.setPressed(false);
			v.removeCallbacks(this);
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this listener.
		return true;
	}

	/**
	 * Runs the next repeat while the view is held.
	 */
	@Override
	public void run() {
		// A press held for 650 ms gives onRepeat(1) at 400 ms, onRepeat(2) at 500 ms and
		// onRepeat(3) at 600 ms.
		onRepeat(view, ++repeatCount);
		view.postDelayed(this, REPEAT_DELAY);
	}

	/** Called when the view is pressed. */
	protected abstract void onRepeatStart(View v);

	/** Called while the view is held; repeatCount counts from 1. */
	protected abstract void onRepeat(View v, int repeatCount);
}
