/*
 * Builds a popup with a four-column grid of candidates, a close button below it, and a night mask
 * on top. Content is built once in createContentView. setCandidates then fills the grid and
 * setNightMode toggles the mask, and both need that content to exist first. A tap on a grid item
 * closes the popup and then reports the position and text to the CandidateListener. The close
 * button only dismisses the popup.
 */
package com.jalvavan.dongfangime.ime.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.dongfangime.ime.SkinResources;
import com.jalvavan.dongfangime.ime.widget.PopupWindowBase;

/**
 * All candidates in a grid over the keyboard, with a close button. A picked candidate goes to the
 * listener and closes the popup.
 */
public class CandidatePopupWindow extends PopupWindowBase implements AdapterView.OnItemClickListener, View.OnClickListener {
	private GridView gridView;
	private View nightView;
	private CandidateListener listener;

	public CandidatePopupWindow(Context context, View anchor, int widthSpec, int heightSpec) {
		super(context, anchor, widthSpec, heightSpec);
	}

	@Override
	protected View createContentView() {
		SkinResources skin = SkinResources.getInstance(context);
		FrameLayout root = new FrameLayout(context);
		// The frame stacks the content column and the mask view.
		root.setBackgroundColor(skin.getBgColor(1));
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		gridView = new GridView(context);
		gridView.setNumColumns(4);
		gridView.setOnItemClickListener(this);
		// A height of zero with weight 1 lets the grid take all space left above the close button.
		column.addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		TextView close = new TextView(context);
		close.setText(R.string.close);
		close.setGravity(Gravity.CENTER);
		close.setPadding(0, 16, 0, 16);
		close.setTextColor(skin.getTextColor(4));
		close.setBackgroundColor(skin.getBgColor(2));
		close.setOnClickListener(this);
		column.addView(close);
		root.addView(column);
		nightView = new View(context);
		nightView.setBackgroundColor(context.getResources().getColor(R.color.night_mask));
		// The mask is added last so it is drawn over the grid and button.
		root.addView(nightView);
		return root;
	}

	public void setNightMode(boolean night) {
		// GONE rather than INVISIBLE, so the hidden mask takes no layout space.
		nightView.setVisibility(night ? View.VISIBLE : View.GONE);
	}

	public void setCandidateListener(CandidateListener listener) {
		this.listener = listener;
	}

	public void setCandidates(String[] candidates) {
		final SkinResources skin = SkinResources.getInstance(context);
		// The text size is read once per call, so a changed setting only shows on the next
		// setCandidates.
		final float textSize = ImeSettings.getInstance(context).getScrollCandidateTextSize();
		// A new adapter is built on each call. Resource id 0 is never used because getView is
		// overridden.
		gridView.setAdapter(new ArrayAdapter<String>(context, 0, candidates) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView item = convertView != null ? (TextView) convertView : new TextView(context);
				item.setText(getItem(position));
				item.setGravity(Gravity.CENTER);
				item.setPadding(0, 20, 0, 20);
				// The setting is stored in pixels, hence COMPLEX_UNIT_PX.
				item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				item.setTextColor(skin.getTextColor(4));
				return item;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The text is read before dismiss, and the position is the index in the array last passed
		// to setCandidates.
		String text = (String) parent.getItemAtPosition(position);
		dismiss();
		if (listener != null) {
			listener.onCandidateSelected(position, text);
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
