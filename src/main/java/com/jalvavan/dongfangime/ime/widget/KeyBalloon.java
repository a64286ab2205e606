package com.jalvavan.dongfangime.ime.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The balloon over a pressed key, showing the key's label or icon at a given size.
 */
public class KeyBalloon extends PopupWindowBase {
	private TextView balloonView;

	public KeyBalloon(Context context, View anchorView, int spec) {
		super(context, anchorView, spec, spec);
		setTouchable(false);
		setClippingEnabled(false);
	}

	@Override
	protected View createContentView() {
		balloonView = new TextView(context);
		balloonView.setGravity(Gravity.CENTER);
		return balloonView;
	}

	public void setBalloonIcon(Drawable icon, int width, int height) {
		balloonView.setText(null);
		balloonView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		setSize(width, height);
	}

	public void setBalloonText(String text, float textSize, boolean enabled, int color, int width, int height) {
		balloonView.setCompoundDrawables(null, null, null, null);
		balloonView.setText(text);
		balloonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		balloonView.setTextColor(color);
		balloonView.setEnabled(enabled);
		setSize(width, height);
	}

	public void setBalloonBackground(Drawable background) {
		balloonView.setBackgroundDrawable(background);
	}

	public void setBalloonBackgroundResource(int resId) {
		balloonView.setBackgroundResource(resId);
	}

	private void setSize(int width, int height) {
		setWidth(width);
		setHeight(height);
	}
}
