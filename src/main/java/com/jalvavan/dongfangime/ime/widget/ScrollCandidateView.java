package com.jalvavan.dongfangime.ime.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The candidates in one horizontally scrolling row. One candidate is selected, the first at
 * start; a tap on a candidate goes to the listener.
 */
public class ScrollCandidateView extends HorizontalScrollView implements View.OnClickListener {
	private LinearLayout row;
	private ScrollCandidateListener listener;
	private String[] candidates;
	private int selected;
	private boolean highlight;
	private boolean fromCloud;
	private float textSize = 40f;
	private int textSpace = 20;
	private int textColor = Color.BLACK;
	private int selectedTextColor = Color.BLUE;
	private int highlightBgColor = Color.TRANSPARENT;
	private Typeface typeface;

	public ScrollCandidateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		setFillViewport(true);
	}

	public void setListener(ScrollCandidateListener listener) {
		this.listener = listener;
	}

	public void setTextFontSize(float size) {
		textSize = size;
		refresh();
	}

	public void setTextSpace(int space) {
		textSpace = space;
		refresh();
	}

	public void setTextColor(int color) {
		textColor = color;
		refresh();
	}

	public void setSelectedTextColor(int color) {
		selectedTextColor = color;
		refresh();
	}

	public void setHightLightBgColor(int color) {
		highlightBgColor = color;
		refresh();
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
		refresh();
	}

	/**
	 * highlight marks the selected candidate; corrected draws the first one underlined, as a
	 * corrected spelling; fromCloud goes with each tap. A new list starts selected at its first
	 * candidate and scrolled to the start.
	 */
	public void setCandidates(String[] candidates, boolean highlight, boolean corrected, boolean fromCloud) {
		this.candidates = candidates;
		this.highlight = highlight;
		this.fromCloud = fromCloud;
		selected = 0;
		row.removeAllViews();
		for (int i = 0; candidates != null && i < candidates.length; i++) {
			TextView item = new TextView(getContext());
			item.setText(candidates[i]);
			item.setGravity(Gravity.CENTER);
			item.setTag(i);
			item.setOnClickListener(this);
			if (i == 0 && corrected) {
				item.setPaintFlags(item.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			}
			row.addView(item, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		refresh();
		scrollTo(0, 0);
	}

	public String getSelectedText() {
		return candidates != null && selected < candidates.length ? candidates[selected] : null;
	}

	private void refresh() {
		for (int i = 0; i < row.getChildCount(); i++) {
			TextView item = (TextView) row.getChildAt(i);
			boolean on = highlight && i == selected;
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			item.setPadding(textSpace, 0, textSpace, 0);
			item.setTextColor(on ? selectedTextColor : textColor);
			item.setBackgroundColor(on ? highlightBgColor : Color.TRANSPARENT);
			if (typeface != null) {
				item.setTypeface(typeface);
			}
		}
	}

	@Override
	public void onClick(View v) {
		selected = (Integer) v.getTag();
		refresh();
		if (listener != null) {
			listener.onCandidateClick(selected, candidates[selected], fromCloud);
		}
	}
}
