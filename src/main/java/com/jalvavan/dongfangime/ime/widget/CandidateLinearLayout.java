/*
 * A linear layout that can be pinned to an exact width, height or both, set through setWidth and
 * setHeight; a dimension left at FILL_PARENT keeps the measure spec from the parent.
 */
package com.jalvavan.dongfangime.ime.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jalvavan.framework.base.BaseLinearLayout;

/**选变候选区域容器*/
public class CandidateLinearLayout extends BaseLinearLayout {
	private int fixedWidth;
	private int fixedHeight;

	public CandidateLinearLayout(Context context) {
		super(context);
		resetSize();
	}

	public CandidateLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetSize();
	}

	/**
	 * FILL_PARENT serves as "not fixed", so passing it to either setter removes that override.
	 */
	private void resetSize() {
		fixedWidth = LayoutParams.FILL_PARENT;
		fixedHeight = LayoutParams.FILL_PARENT;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMS = widthMeasureSpec;
		int heightMS = heightMeasureSpec;
		// Each fixed value replaces the parent's spec with an EXACTLY spec of that size.
		if (fixedWidth != LayoutParams.FILL_PARENT)
			widthMS = MeasureSpec.makeMeasureSpec(fixedWidth,
					MeasureSpec.EXACTLY);
		if (fixedHeight != LayoutParams.FILL_PARENT)
			heightMS = MeasureSpec.makeMeasureSpec(fixedHeight,
					MeasureSpec.EXACTLY);
		super.onMeasure(widthMS, heightMS);
	}

	/**
	 * The value is only stored; it takes effect at the next measure pass.
	 */
	public void setHeight(int height) {
		this.fixedHeight = height;
	}

	public void setWidth(int width) {
		this.fixedWidth = width;
	}

}
