/*
 * Caches one skin row's views: a left set and a right set, each with layout, count frame, preview,
 * count, name, size and use mark, plus the group title and "more" link. It is stored as the row's
 * tag.
 */
package com.jalvavan.dongfangime.app.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SkinViewHolder {

	final SkinDownloadAdapter adapter;
	LinearLayout leftLayout;
	FrameLayout leftCountFrame;
	ImageView leftPreview;
	TextView leftCount;
	TextView leftName;
	TextView leftSize;
	TextView leftUse;

	LinearLayout rightLayout;
	FrameLayout rightCountFrame;
	ImageView rightPreview;
	TextView rightCount;
	TextView rightName;
	TextView rightSize;
	TextView rightUse;

	TextView groupTitle;
	TextView groupMore;

	SkinViewHolder(SkinDownloadAdapter adapter) {
		this.adapter = adapter;
	}
}
