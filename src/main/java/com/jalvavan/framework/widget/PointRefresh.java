/*
 * A clickable, centred TextView that runs itself as a Runnable every 400 ms while refreshing,
 * cycling the loading text through zero to three dots. stopRefresh breaks that chain and shows the
 * retry text. A tap while stopped starts the chain again before calling the listener.
 */
package com.jalvavan.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;

/**
 * Stands in place of an empty list: shows "loading" with running dots while a load is under way,
 * and "tap to retry" once it stops. A tap on the stopped view starts it again and tells the
 * listener.
 */
public class PointRefresh extends TextView implements Runnable {

	private PointRefreshListener listener;
	private boolean refreshing;
	/**
	 * Number of dots to show on the next step, always 0 to 3.
	 */
	private int dots;

	public PointRefresh(Context context) {
		this(context, null);
	}

	public PointRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setClickable(true);
		setText(R.string.widget_tap_retry);
	}

	public void setListener(PointRefreshListener listener) {
		this.listener = listener;
	}

	public void startRefresh() {
		// Drops any step still pending, so a second start does not run two chains at double speed.
		removeCallbacks(this);
		refreshing = true;
		dots = 0;
		run();
	}

	public void stopRefresh() {
		// Removing the pending step keeps it from overwriting the retry text.
		removeCallbacks(this);
		refreshing = false;
		setText(R.string.widget_tap_retry);
	}

	/**
	 * Shows the next step of the dots while refreshing.
	 */
	@Override
	public void run() {
		if (refreshing) {
			// substring(3 - dots) keeps the last dots characters: 0 gives "", 2 gives "..", 3
			// gives "...", and then dots wraps to 0.
			setText(getContext().getString(R.string.widget_loading) + "...".substring(3 - dots));
			dots = (dots + 1) % 4;
			postDelayed(this, 400);
		}
	}

	@Override
	public boolean performClick() {
		if (!refreshing) {
			// The view turns to loading before the listener runs, so a listener that fails at once
			// can call stopRefresh and leave the retry text showing.
			startRefresh();
			if (listener != null) {
				listener.onRefresh();
			}
		}
		// Taps while loading are ignored here but still reach any OnClickListener through the
		// superclass.
		return super.performClick();
	}
}
