/*
 * Binds LexiconInfo items to item_city_lexicon rows, each with a state label whose look follows
 * the item's sortOrder (0, 1 or 2). Before binding, getView looks for the item's .dcel file on
 * external storage and sets sortOrder to 2 if the file is there. The positions map ties each state
 * label to the position last bound into it. Through that map, refreshItem can restyle a single
 * visible row after its item changes, without rebinding the whole list. A tap on a label reaches
 * the listener with that row's position.
 */
package com.jalvavan.dongfangime.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.entity.LexiconDownloadItem;
import com.jalvavan.dongfangime.app.entity.LexiconInfo;
import com.jalvavan.framework.base.TaggedBaseAdapter;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LexiconAdapter extends TaggedBaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List lexicons;
	/**
	 * LexiconStateClickListener reads this at tap time, so a listener set after binding still
	 * receives taps, and a null one makes taps do nothing.
	 */
	LexiconActionListener listener;

	/**
	 * Keys are state TextViews and values are their last bound positions. Views compare by
	 * identity, so rebinding a recycled label replaces its entry, leaving at most one entry per
	 * inflated row.
	 */
	private HashMap positions;

	/**
	 * Restyles every label whose last bound position equals index. For example, with labels A→3
	 * and B→4, refreshItem(4) restyles only B. A row that is off screen has no mapped label, so
	 * nothing changes.
	 */
	public void refreshItem(int index) {
		if (index < 0 || index >= lexicons.size())
			return;
		Set entries = positions.entrySet();
		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			int position = ((Integer) entry.getValue()).intValue();
			if (position == index) {
				TextView tv = (TextView) entry.getKey();
				if (tv != null) {
					applyStatus(tv, (LexiconInfo) lexicons.get(index));
				}
			}
		}
	}

	public void setListener(LexiconActionListener listener) {
		this.listener = listener;
	}

	public LexiconAdapter(Context context, List lexicons) {
		this.context = context;
		this.lexicons = lexicons;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		positions = new HashMap();
	}

	@Override
	public int getCount() {
		return lexicons.size();
	}

	@Override
	public Object getItem(int position) {
		return lexicons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		LexiconViewHolder holder;
		if (view == null) {
			holder = new LexiconViewHolder(this);
			view = inflater.inflate(R.layout.item_city_lexicon, null);
			holder.nameText = (TextView) view
					.findViewById(R.id.tv_citylexicon_name);
			holder.numText = (TextView) view.findViewById(R.id.tv_lexicon_num);
			holder.stateText = (TextView) view
					.findViewById(R.id.tv_lexicon_state);
			holder.contentText = (TextView) view
					.findViewById(R.id.tv_lexicon_content);
			view.setTag(holder);
		} else {
			holder = (LexiconViewHolder) view.getTag();
		}
		LexiconInfo lexicon = (LexiconInfo) lexicons.get(position);
		if (isDownloaded(lexicon)) {
			// The promotion is written into the item itself, so later refreshItem calls also see
			// state 2, whatever state the item held before.
			lexicon.setSortOrder(2);
		}
		if (lexicon != null) {
			holder.nameText.setText(lexicon.getWordName());
			holder.numText.setText(lexicon.getWordTotal());
			holder.contentText.setText(lexicon.getWordExample());

			// A new listener is created on each bind so that its captured position matches the
			// item now shown in this row.
			holder.stateText.setOnClickListener(new LexiconStateClickListener(
					this, position));
		}
		// Called outside the null check; applyStatus returns early for a null item.
		applyStatus(holder.stateText, lexicon);
		// Recorded after styling, so refreshItem knows which label now shows this position.
		positions.put(holder.stateText, position);
		return view;
	}

	// A lexicon counts as downloaded once its .dcel file exists in the lexicon folder
	private boolean isDownloaded(LexiconInfo lexicon) {
		// Derives the checked name by dropping the last 5 characters of the local file name and
		// appending ".dcel". For example, "hunan.gzip" becomes "hunan.dcel". The local name needs
		// at least 5 characters, or substring throws.
		String url = lexicon.getDownloadUrl();
		boolean isDownLoad = false;
		String name = LexiconDownloadItem.buildLocalPath(url);
		if (!StringUtils.isEmpty(name)) {
			name = new File(name).getName();
			name = name.substring(0, name.length() - 5);
			name += ".dcel";
			// The file checked is <external storage>/DongFang/lexicon/<name>.dcel.
			String folderPath = FileUtils.getExternalStoragePath() + "/DongFang/lexicon/"
					+ "/" + name;
			File file = new File(folderPath);
			if (file.exists()) {
				isDownLoad = true;
			}
		}
		return isDownLoad;
	}

	/**
	 * Only states 0 to 2 change the look; any other value just sets padding. State 1 sets no text
	 * colour, so the label keeps whatever colour it had before, white or grey from an earlier
	 * bind.
	 */
	private void applyStatus(TextView tv, LexiconInfo lexicon) {
		if (tv == null || lexicon == null)
			return;
		int state = lexicon.getSortOrder();
		if (state == 0) {
			tv.setBackgroundResource(R.drawable.btn_lexicon_bg);
			tv.setText(context.getResources().getString(R.string.enabled));
			tv.setTextColor(Color.WHITE);
		} else if (state == 1) {
			tv.setText(context.getResources().getString(R.string.In_the_download));

			tv.setBackgroundResource(R.drawable.btn_lexicon_bg_focused);
		} else if (state == 2) {
			tv.setText(context.getResources().getString(R.string.isEnabled));
			tv.setBackgroundResource(R.drawable.btn_lexicon_bg_focused);
			tv.setTextColor(Color.GRAY);
		}
		// Set after the background, since setting a background resource can replace a view's
		// padding with the drawable's own; these values are in pixels.
		tv.setPadding(0, 15, 0, 15);
	}
}
