package com.jalvavan.framework.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout base class that keeps its context, like BaseView.
 */
public class BaseLinearLayout extends LinearLayout {

	// Context
	protected Context context;

	public BaseLinearLayout(Context context) {
		super(context);
		this.context = context;
	}

	public BaseLinearLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
	}
}
