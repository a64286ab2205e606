/*
 * Builds a symbol picker with a row of kind buttons, a six-column symbol grid, and close and
 * delete buttons. All buttons share onClick and are told apart by their integer tags. The kind
 * field is shared state: setOption sets it, a kind tap changes it, and refresh draws it, so
 * callers call setOption and then refresh before showing. Picking a symbol passes its text to the
 * SkbActionListener and leaves the popup open.
 */
package com.jalvavan.dongfangime.ime.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.SkinResources;
import com.jalvavan.dongfangime.ime.widget.PopupWindowBase;

/**
 * The symbol picker over the keyboard: a row of symbol kinds, the symbols of the chosen kind, and
 * a close and a delete button. It stays open while symbols are picked.
 */
public class PickerPopup extends PopupWindowBase implements View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout kindRow;
	private GridView symbolGrid;
	private String[][] symbols;
	private int kind;
	private SkbActionListener listener;

	public PickerPopup(Context context, View anchor, int widthSpec, int heightSpec) {
		super(context, anchor, widthSpec, heightSpec);
	}

	@Override
	protected View createContentView() {
		SkinResources skin = SkinResources.getInstance(context);
		String[] kinds = context.getResources().getStringArray(R.array.picker_kinds);
		String[] lists = context.getResources().getStringArray(R.array.picker_symbols);
		// There is one symbol list per kind, indexed in the same order as picker_kinds.
		symbols = new String[lists.length][];
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(skin.getBgColor(1));
		kindRow = new LinearLayout(context);
		kindRow.setBackgroundColor(skin.getBgColor(4));
		for (int i = 0; i < kinds.length; i++) {
			// Each resource entry lists one kind's symbols separated by spaces. Two adjacent
			// spaces would yield an empty symbol, because split keeps inner empty strings.
			symbols[i] = lists[i].split(" ");
			// Kind i gets tag -1 - i, so kind 2 gets -3, which keeps kinds apart from close (0)
			// and delete (1). Equal weights give every kind button the same width.
			kindRow.addView(newButton(kinds[i], -1 - i), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(kindRow);
		symbolGrid = new GridView(context);
		symbolGrid.setNumColumns(6);
		symbolGrid.setBackgroundColor(skin.getBgColor(2));
		symbolGrid.setOnItemClickListener(this);
		// A height of zero with weight 1 lets the grid fill the space between the two button rows.
		root.addView(symbolGrid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(context);
		buttons.addView(newButton(context.getString(R.string.close), 0), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(newButton(context.getString(R.string.delete), 1), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		return root;
	}

	/** A button tagged with what it does: 0 close, 1 delete, -1 - k the symbol kind k. */
	private TextView newButton(String text, int tag) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, 16, 0, 16);
		button.setTextColor(SkinResources.getInstance(context).getTextColor(2));
		button.setTag(tag);
		button.setOnClickListener(this);
		return button;
	}

	public void setListener(SkbActionListener listener) {
		this.listener = listener;
	}

	/** The kind shown first: 0 Chinese, 1 maths, 2 English, 3 special symbols. */
	public void setOption(int option) {
		// An out-of-range option falls back to kind 0, so 7 with four lists shows kind 0. This
		// does not redraw the picker, so refresh must follow.
		kind = option >= 0 && option < symbols.length ? option : 0;
	}

	/** Shows the symbols of the current kind and marks its button. */
	public void refresh() {
		SkinResources skin = SkinResources.getInstance(context);
		// Child i of kindRow is kind i, because the buttons were added in kinds order.
		for (int i = 0; i < kindRow.getChildCount(); i++) {
			TextView button = (TextView) kindRow.getChildAt(i);
			button.setTextColor(skin.getTextColor(i == kind ? 3 : 2));
			// Colour 0 is transparent, so unselected buttons show the row background.
			button.setBackgroundColor(i == kind ? skin.getBgColor(5) : 0);
		}
		final int textColor = skin.getTextColor(0);
		// A new adapter is built per refresh. getView resets every property, so recycled cells
		// show the current kind's symbols.
		symbolGrid.setAdapter(new ArrayAdapter<String>(context, 0, symbols[kind]) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView item = convertView != null ? (TextView) convertView : new TextView(context);
				item.setText(getItem(position));
				item.setGravity(Gravity.CENTER);
				item.setPadding(0, 20, 0, 20);
				item.setTextSize(20);
				item.setTextColor(textColor);
				return item;
			}
		});
	}

	@Override
	public void onClick(View v) {
		int tag = (Integer) v.getTag();
		if (tag < 0) {
			// This undoes the tag encoding, so tag -3 becomes kind 2.
			kind = -1 - tag;
			refresh();
		} else if (tag == 0) {
			dismiss();
		} else if (listener != null) {
			// Tag 1 is the delete button. Its tap is sent as onRefreshRequest and the popup stays
			// open.
			listener.onRefreshRequest();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			// The position indexes the list of the current kind, which is the array the adapter
			// shows.
			listener.onTextSelected(symbols[kind][position]);
		}
	}
}
