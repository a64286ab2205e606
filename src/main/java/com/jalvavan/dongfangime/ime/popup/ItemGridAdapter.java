/*
 * Feeds a grid with one TextView per GridViewItemInfo, showing the icon above the text in skin
 * colours. The adapter is its own click listener and stores each view's position in its tag.
 * onClick reads that tag back and passes it to the OnItemClickListener set by the caller.
 */
package com.jalvavan.dongfangime.ime.popup;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvavan.dongfangime.ime.SkinResources;
import com.jalvavan.dongfangime.ime.entity.GridViewItemInfo;

import java.util.List;

/**
 * Grid items with an icon above a text, in the skin's colours; a tap goes to the listener with the
 * item's position.
 */
public class ItemGridAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	private final List<GridViewItemInfo> items;
	private OnItemClickListener listener;

	public ItemGridAdapter(Context context, List<GridViewItemInfo> items) {
		this.context = context;
		// The list is kept by reference, so the caller must call notifyDataSetChanged after
		// changing it.
		this.items = items;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, because items have no ids of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused. Every property is set again below, so nothing from the
		// previous item remains.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		SkinResources skin = SkinResources.getInstance(context);
		GridViewItemInfo item = items.get(position);
		view.setGravity(Gravity.CENTER);
		// Padding is given in pixels, while the text size is given in scaled pixels.
		view.setPadding(0, 12, 0, 12);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		view.setTextColor(skin.getTextColor(10));
		view.setText(item.getText());
		// The drawable goes in the top slot, which puts the icon above the text at its own
		// intrinsic size.
		view.setCompoundDrawablesWithIntrinsicBounds(null, skin.getDrawableFromResource(item.getIconResId(), 6), null, null);
		// The position is read back in onClick, so a recycled view always reports its current
		// item.
		view.setTag(position);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, a tap does nothing.
		if (listener != null) {
			listener.onItemClick(v, (Integer) v.getTag());
		}
	}
}
