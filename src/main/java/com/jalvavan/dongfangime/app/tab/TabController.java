/*
 * A vertical list of buttons, each holding its target Activity class as its tag, so one shared
 * click handler opens whichever class is tagged. reset, refresh and release are empty hooks;
 * MainPageChangeListener calls reset and refresh when a page is selected.
 */
package com.jalvavan.dongfangime.app.tab;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.jalvavan.dongfangime.app.util.IntentNavigator;
import com.jalvavan.framework.base.BaseLinearLayout;

/**
 * A page of MainActivity: a column of entries, each opening the screen held in its tag.
 */
public class TabController extends BaseLinearLayout implements View.OnClickListener {

	public TabController(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/**
	 * Returns the button so a subclass can later change its text or target, as ThirdTabController
	 * does.
	 */
	protected Button addEntry(int textId, Class target) {
		Button entry = new Button(context);
		entry.setText(textId);
		// onClick reads the tag back as a Class, so a tag of any other type would throw
		// ClassCastException there.
		entry.setTag(target);
		entry.setOnClickListener(this);
		// Each entry spans the full width and is as tall as its content.
		addView(entry, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return entry;
	}

	@Override
	public void onClick(View v) {
		IntentNavigator.openActivity(context, (Class) v.getTag());
	}

	/** Back to the page's first state. */
	public void reset() {
	}

	/** Shows the current state. */
	public void refresh() {
	}

	/** Frees what the page holds. */
	public void release() {
	}
}
