/*
 * Binds LexiconDownloadItem entries to item_lexicon_list rows, each with a name, a word count, an
 * optional example line and a state button. The button's text and look follow the item's
 * sortOrder, matched against the item's STATE_ constants. As in LexiconAdapter, getView first
 * looks for the item's .dcel file on external storage and marks the item as downloaded if it is
 * found. A map from state buttons to their last bound positions lets refreshItem restyle one
 * visible row. Button taps reach the listener with that row's position.
 */
package com.jalvavan.dongfangime.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.entity.LexiconDownloadItem;
import com.jalvavan.framework.base.TaggedBaseAdapter;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LexiconListAdapter extends TaggedBaseAdapter {

	private LayoutInflater inflater;
	/**
	 * LexiconListClickListener reads this when a tap happens, so a listener set after binding
	 * still gets taps, and a null one ignores them.
	 */
	LexiconListActionListener listener;

	private Context context;
	private List lexicons;

	/**
	 * Maps each state Button to the position last bound into it, with one entry per inflated row
	 * because views compare by identity.
	 */
	private HashMap positions;

	/**
	 * Restyles only buttons whose last bound position equals index. With buttons bound to 0 and 5,
	 * refreshItem(5) touches the second button, and refreshItem(7) changes nothing when no visible
	 * row shows position 7.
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
				Button btn = (Button) entry.getKey();
				if (btn != null) {
					applyButtonState(btn, (LexiconDownloadItem) lexicons
							.get(index));
				}
			}
		}
	}

	public void setListener(LexiconListActionListener listener) {
		this.listener = listener;
	}

	public LexiconListAdapter(Context context, List lexicons) {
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
		LexiconListViewHolder holder;
		if (view == null) {
			holder = new LexiconListViewHolder(this);
			view = inflater.inflate(R.layout.item_lexicon_list, null);
			holder.stateButton = (Button) view
					.findViewById(R.id.lexicon_states);
			holder.nameText = (TextView) view.findViewById(R.id.lexiconName);
			holder.numberText = (TextView) view
					.findViewById(R.id.lexiconNumber);
			holder.exampleText = (TextView) view
					.findViewById(R.id.lexiconExample);
			view.setTag(holder);
		} else {
			holder = (LexiconListViewHolder) view.getTag();
		}
		LexiconDownloadItem lexicon = (LexiconDownloadItem) lexicons
				.get(position);
		holder.nameText.setText(lexicon.getWordName());
		holder.numberText.setText(lexicon.getWordTotal());
		String example = lexicon.getWordExample();
		// Visibility is set in both branches so that a recycled row never keeps the previous
		// item's example or its hidden state.
		if (StringUtils.isEmpty(example)) {
			holder.exampleText.setVisibility(View.GONE);
		} else {
			holder.exampleText.setVisibility(View.VISIBLE);
			holder.exampleText.setText(example);
		}
		holder.stateButton
				.setOnClickListener(new LexiconListClickListener(this, position));
		// A file on disk promotes the item itself to STATE_DOWNLOADED, whatever its state was.
		if (isDownloaded(lexicon)) {
			lexicon.setSortOrder(LexiconDownloadItem.STATE_DOWNLOADED);
		}
		// Styled after the file check, so a promoted item shows as downloaded on this very bind.
		applyButtonState(holder.stateButton, lexicon);
		positions.put(holder.stateButton, position);
		return view;
	}

	// A lexicon counts as downloaded once its .dcel file exists in the lexicon folder
	private boolean isDownloaded(LexiconDownloadItem lexicon) {
		String url = lexicon.getDownloadUrl();
		boolean isDownLoad = false;
		String name = LexiconDownloadItem.buildLocalPath(url);
		if (!StringUtils.isEmpty(name)) {
			name = new File(name).getName();
			// Keeps all but the last 5 characters of the local name, so "hunan.gzip" becomes
			// "hunan" and then "hunan.dcel". A name shorter than 5 characters throws.
			name = name.substring(0, name.length() - 5);
			name += ".dcel";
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
	 * Matches sortOrder against the four STATE_ constants. STATE_DOWNLOADING sets no text colour,
	 * and STATE_UPDATE sets neither colour nor background, so both keep what the recycled button
	 * last had. Any other value only sets padding.
	 */
	private void applyButtonState(Button btn, LexiconDownloadItem lexicon) {
		if (btn == null || lexicon == null)
			return;
		int state = lexicon.getSortOrder();
		if (state == LexiconDownloadItem.STATE_NOT_DOWNLOADED) {
			btn.setText(context.getResources().getString(R.string.download));
			btn.setBackgroundResource(R.drawable.btn_lexicon_bg);
			btn.setTextColor(Color.WHITE);
		} else if (state == LexiconDownloadItem.STATE_DOWNLOADING) {
			btn.setText(context.getResources().getString(
					R.string.In_the_download));

			btn.setBackgroundResource(R.drawable.btn_lexicon_bg_focused);
		} else if (state == LexiconDownloadItem.STATE_DOWNLOADED) {
			btn.setText(context.getResources().getString(R.string.lexicon_used));

			btn.setBackgroundResource(R.drawable.btn_lexicon_bg_focused);
			btn.setTextColor(Color.GRAY);
		} else if (state == LexiconDownloadItem.STATE_UPDATE) {
			btn.setText(context.getResources().getString(
					R.string.lexicon_update));
		}

		// Padding goes last because setBackgroundResource can replace it with the drawable's own
		// padding; the values are pixels.
		btn.setPadding(0, 15, 0, 15);

	}

}
