/*
 * Adds a header of zero height, inside a wrapper, and a footer text to a ListView. Moving a finger
 * down at the top grows the header by part of the distance moved. On release the header either
 * snaps to triggerHeight and calls onRefresh, or collapses. A footer click sets loading and calls
 * onLoadMore. The owner ends either state with stopRefresh, which collapses the header and resets
 * the footer.
 */
package com.jalvavan.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;

/**
 * A ListView that refreshes when pulled down at its top and loads the next page from a footer.
 * The header is always list position 0, also when pulling is off; the footer comes after the
 * items and shows only while loading more is enabled.
 */
public class XListView extends ListView implements View.OnClickListener {

	private final LinearLayout header;
	private final TextView hintView;
	private final TextView timeView;
	private final TextView footerView;
	/**
	 * Header height at which a release starts a refresh: six times the 10 dp padding, so 60 dp,
	 * which is 120 px at density 2.
	 */
	private final int triggerHeight;
	private XListViewListener listener;
	private boolean pullRefresh = true;
	private boolean pullLoad = true;
	/**
	 * Set while a refresh runs; it blocks further pulls until stopRefresh.
	 */
	private boolean refreshing;
	/**
	 * Set while a footer load runs; it blocks further footer clicks.
	 */
	private boolean loading;
	/**
	 * Raw screen Y of the last touch event, the base for the next move's delta.
	 */
	private float lastY;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		triggerHeight = 6 * padding;
		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		hintView = new TextView(context);
		timeView = new TextView(context);
		timeView.setPadding(0, 0, 0, padding);
		header.addView(hintView);
		header.addView(timeView);
		// A list measures a row of height 0 as wrap content, so the header sits in a wrapper.
		LinearLayout wrapper = new LinearLayout(context);
		wrapper.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable, so the header row is not clickable as a list item.
		addHeaderView(wrapper, null, false);
		LinearLayout footer = new LinearLayout(context);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(padding, padding, padding, padding);
		footerView.setOnClickListener(this);
		footer.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		// Gives the footer its first text and shows it, since pullLoad starts as true.
		setPullLoadEnable(true);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
		if (!enable) {
			// Collapses a partly pulled header; the wrapper row stays at position 0.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		// Any load in progress is forgotten and the footer text reset, whatever the value of
		// enable.
		loading = false;
		footerView.setText(R.string.widget_load_more);
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Ends a refresh or a load of more items, for example when the answer has come or failed.
	 */
	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
		if (loading) {
			// A pending footer load is also ended; passing pullLoad keeps the footer as visible as
			// it was.
			setPullLoadEnable(pullLoad);
		}
	}

	public void setRefreshTime(String time) {
		timeView.setText(time);
	}

	/**
	 * Loads the next page when the footer is clicked.
	 */
	@Override
	public void onClick(View v) {
		// Each click starts at most one load; the flag stays set until stopRefresh or
		// setPullLoadEnable.
		if (pullLoad && !loading && listener != null) {
			loading = true;
			footerView.setText(R.string.widget_loading);
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The header height before this event: a move adds to it, and a release compares it with
		// triggerHeight.
		int height = header.getLayoutParams().height;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getRawY() - lastY;
			lastY = event.getRawY();
			// A pull starts only with a downward move while the first row shows; once the header
			// is open, upward moves shrink it again.
			if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				// The growth is damped, so 90 px of finger travel grows the header by 50 px;
				// setSelection(0) keeps the header in view as it grows.
				setHeaderHeight((int) (height + dy / 1.8f));
				setSelection(0);
			}
			break;
		// Up, cancel and every other action end the pull.
		default:
			if (pullRefresh && !refreshing && height > 0) {
				// At density 2, a header of 130 px snaps to 120 px and refreshes, while one of 100
				// px closes; without a listener it always closes.
				refreshing = height > triggerHeight && listener != null;
				setHeaderHeight(refreshing ? triggerHeight : 0);
				if (refreshing) {
					listener.onRefresh();
				}
			}
		}
		// The list still handles the event, so normal scrolling goes on.
		return super.onTouchEvent(event);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = header.getLayoutParams();
		// Negative heights from an upward move are clamped to 0.
		params.height = Math.max(height, 0);
		header.setLayoutParams(params);
		// The hint uses the height as requested, before clamping, and a running refresh takes
		// precedence.
		hintView.setText(refreshing ? R.string.widget_loading : height > triggerHeight ? R.string.widget_release_refresh : R.string.widget_pull_refresh);
	}
}
