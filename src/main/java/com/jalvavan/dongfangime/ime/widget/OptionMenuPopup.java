package com.jalvavan.dongfangime.ime.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Popup opened from an icon of the candidate bar: an arrow pointing at the icon above the
 * subclass's content, on a backdrop of the outside colour.
 */
public abstract class OptionMenuPopup extends PopupWindowBase {
	private ImageView arrowView;

	public OptionMenuPopup(Context context, View anchorView, int widthSpec, int heightSpec) {
		super(context, anchorView, widthSpec, heightSpec);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		arrowView = new ImageView(context);
		root.addView(arrowView);
		root.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		contentView = root;
		setContentView(root);
	}

	public View getAnchorView() {
		return anchorView;
	}

	public void setArrowDrawable(Drawable arrow) {
		arrowView.setImageDrawable(arrow);
	}

	public void setOutsideColor(int color) {
		contentView.setBackgroundColor(color);
	}

	/** The custom skin's alpha, 0 to 255, for the arrow. */
	public void setSkinAlpha(int alpha) {
		arrowView.setImageAlpha(alpha);
	}

	/**
	 * Points the arrow at the middle of the anchor: the popup's left edge is offset[0] from the
	 * anchor's.
	 */
	@Override
	public void showDelayed(long delayMillis, int[] offset) {
		Drawable arrow = arrowView.getDrawable();
		if (arrow != null) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
			params.leftMargin = Math.max(0, anchorView.getWidth() / 2 - offset[0] - arrow.getIntrinsicWidth() / 2);
			arrowView.setLayoutParams(params);
		}
		super.showDelayed(delayMillis, offset);
	}

	/** Shows the content centred over the whole anchor. */
	public void showOverAnchor() {
		((LinearLayout) contentView).setGravity(Gravity.CENTER_VERTICAL);
		setWidth(anchorView.getWidth());
		setHeight(anchorView.getHeight());
		showDelayed(0L, new int[] { 0, 0 });
	}
}
