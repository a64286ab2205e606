/*
 * A horizontal LinearLayout built in code. It holds a square left ImageView, which passes clicks
 * to an OnTitleBarClickListener, and a single-line white title that fills the rest of the row.
 */
package com.jalvavan.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar that BaseActivity puts above an activity's layout: a left button, hidden until one is
 * set, and the title.
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {

	private final ImageView leftButton;
	private final TextView titleView;
	private OnTitleBarClickListener listener;

	public TitleBar(Context context) {
		super(context);
		// 48 dp in pixels, used as the bar's minimum height and as the side of the button; at
		// density 2 it is 96 px.
		int height = (int) (48 * getResources().getDisplayMetrics().density);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight(height);
		setBackgroundColor(0xFF2D7FD2);
		leftButton = new ImageView(context);
		leftButton.setScaleType(ImageView.ScaleType.CENTER);
		// Hidden at first; setLeftButton does not show it, so setLeftButtonVisible(true) must also
		// be called.
		leftButton.setVisibility(View.GONE);
		leftButton.setOnClickListener(this);
		addView(leftButton, new LayoutParams(height, height));
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine(true);
		// Width 0 with weight 1 gives the title all the width left after the button, and the title
		// is centred in that space, not across the whole bar.
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setLeftButton(int iconRes, OnTitleBarClickListener listener) {
		leftButton.setImageResource(iconRes);
		this.listener = listener;
	}

	public void setLeftButtonVisible(boolean visible) {
		leftButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setTitleBarBg(int res) {
		// Replaces the background color set in the constructor.
		setBackgroundResource(res);
	}

	public void setTitleText(String text) {
		titleView.setText(text);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, clicks on the button do nothing.
		if (listener != null) {
			listener.onTitleBarClick();
		}
	}
}
