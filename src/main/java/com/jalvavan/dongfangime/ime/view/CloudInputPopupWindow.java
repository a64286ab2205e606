/*
 * Shows a single cloud word in a TextView popup. setWordGroup sets the word and the current text
 * size. clear empties the popup. A tap closes the popup and passes the shown word to the
 * ItemSelectListener.
 */
package com.jalvavan.dongfangime.ime.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.dongfangime.ime.SkinResources;
import com.jalvavan.dongfangime.ime.entity.WordGroup;
import com.jalvavan.dongfangime.ime.widget.PopupWindowBase;

/**
 * The cloud word above the candidate bar; tapping it picks it and closes the popup.
 */
public class CloudInputPopupWindow extends PopupWindowBase implements View.OnClickListener {
	private TextView wordView;
	private WordGroup wordGroup;
	private ItemSelectListener listener;

	public CloudInputPopupWindow(Context context, View anchor, int widthSpec, int heightSpec) {
		super(context, anchor, widthSpec, heightSpec);
	}

	@Override
	protected View createContentView() {
		wordView = new TextView(context);
		wordView.setPadding(20, 8, 20, 8);
		wordView.setTextColor(SkinResources.getInstance(context).getTextColor(5));
		wordView.setBackgroundColor(SkinResources.getInstance(context).getBgColor(14));
		wordView.setOnClickListener(this);
		return wordView;
	}

	public void setItemSelectListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	public void clear() {
		wordGroup = null;
		wordView.setText(null);
	}

	public void setRootBackground(Drawable background) {
		// This replaces the skin background colour set in createContentView.
		wordView.setBackgroundDrawable(background);
	}

	public void setWordGroup(WordGroup wordGroup) {
		this.wordGroup = wordGroup;
		// The text size is read on every call, so it follows the current setting.
		wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ImeSettings.getInstance(context).getScrollCandidateTextSize());
		// The wordGroup must not be null here, since its text is read.
		wordView.setText(wordGroup.getWordGroup());
	}

	@Override
	public void onClick(View v) {
		// The word is captured before dismiss, so the word reported is the one shown when it was
		// tapped.
		WordGroup picked = wordGroup;
		dismiss();
		// After clear, wordGroup is null and a tap only closes the popup.
		if (listener != null && picked != null) {
			listener.onItemSelected(picked);
		}
	}
}
