/*
 * Binds ClassifyLexicon items to item_classify_lexicon rows. Each row's views are found once and
 * cached in a ClassifyViewHolder stored as the row's tag. The title source depends on the item's
 * level, and the text is rewritten on every bind so a recycled row never keeps an old title.
 */
package com.jalvavan.dongfangime.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.entity.ClassifyLexicon;
import com.jalvavan.framework.base.TaggedBaseAdapter;
import com.jalvavan.framework.utils.StringUtils;

import java.util.List;

public class ClassifyLexiconAdapter extends TaggedBaseAdapter {

	private LayoutInflater inflater;

	private Context context;
	/**
	 * The list is raw, and each element is cast to ClassifyLexicon in getView.
	 */
	private List classifies;

	public ClassifyLexiconAdapter(Context context, List classifies) {
		this.context = context;
		this.classifies = classifies;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return classifies.size();
	}

	@Override
	public Object getItem(int position) {
		return classifies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, not an id taken from the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ClassifyViewHolder holder;
		if (view == null) {
			holder = new ClassifyViewHolder(this);
			view = inflater.inflate(R.layout.item_classify_lexicon, null);
			holder.title = (TextView) view
					.findViewById(R.id.classifylexicon_title);
			holder.rightImage = (ImageView) view
					.findViewById(R.id.classifylexicon_rightImage);
			view.setTag(holder);
		} else {
			holder = (ClassifyViewHolder) view.getTag();
		}
		// A null element would throw at getLevel below, so the list must not hold nulls.
		ClassifyLexicon classify = (ClassifyLexicon) classifies.get(position);

		String title = null;
		int level = classify.getLevel();

		// Level 0 shows the name and level 1 the description. Any other level leaves the title null.
		if (level == 0) {
			title = classify.getName();
		} else if (level == 1) {
			title = classify.getDescription();
		}

		// An empty title clears the text, so a recycled row keeps no old title.
		if (!StringUtils.isEmpty(title)) {
			holder.title.setText(title);
		} else {
			holder.title.setText("");
		}

		return view;
	}
}
