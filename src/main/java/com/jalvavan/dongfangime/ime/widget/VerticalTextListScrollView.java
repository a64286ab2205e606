package com.jalvavan.dongfangime.ime.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The vertical list of spellings or symbols beside the 9-key keyboard. A tap goes to the
 * CandidateCallback with the entry's index and text.
 */
public class VerticalTextListScrollView extends ListView implements AdapterView.OnItemClickListener {
	private CandidateCallback listener;
	private int dividerPadding;
	private int textSize = 30;
	private int textColor = Color.BLACK;
	private int textTopPadding;
	private int textBottomPadding;
	private Typeface typeface;

	public VerticalTextListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(this);
	}

	public void setListener(CandidateCallback listener) {
		this.listener = listener;
	}

	/** Scrolls back to the first entry. */
	public void reset() {
		setSelection(0);
	}

	public void setDividerPadding(int padding) {
		dividerPadding = padding;
	}

	public void setDividerDrawable(Drawable divider) {
		if (divider != null) {
			setDivider(new InsetDrawable(divider, dividerPadding, 0, dividerPadding, 0));
			setDividerHeight(Math.max(1, divider.getIntrinsicHeight()));
		}
	}

	public void setHightLightDrawable(Drawable drawable) {
		if (drawable != null) {
			setSelector(drawable);
		}
	}

	public void setTextSize(int size) {
		textSize = size;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public void setTextTopPadding(int padding) {
		textTopPadding = padding;
	}

	public void setTextBottomPadding(int padding) {
		textBottomPadding = padding;
	}

	public void setScrollPadding(int left, int top, int right, int bottom) {
		setPadding(left, top, right, bottom);
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void setScrollBarEnable(boolean enable) {
		setVerticalScrollBarEnabled(enable);
	}

	public void setThumbDrawable(Drawable thumb) {
		if (thumb != null) {
			setVerticalScrollbarThumbDrawable(thumb);
		}
	}

	/** Alpha of the highlight, 0 to 255, as the keys of a custom skin get. */
	public void setAlpha(int alpha) {
		getSelector().setAlpha(alpha);
	}

	public void setTextList(String[] texts) {
		setAdapter(texts == null ? null : new ArrayAdapter<String>(getContext(), 0, texts) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView item = convertView != null ? (TextView) convertView : new TextView(getContext());
				item.setText(getItem(position));
				item.setGravity(Gravity.CENTER);
				item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				item.setTextColor(textColor);
				item.setPadding(0, textTopPadding, 0, textBottomPadding);
				if (typeface != null) {
					item.setTypeface(typeface);
				}
				return item;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.onCandidateEdit(position, (String) getItemAtPosition(position));
		}
	}
}
