/*
 * Binds the skin list to grid tiles. For each item it chooses how the preview is loaded and builds
 * a name to compare with the current skin name, which decides whether the mark shows. Recycled
 * views are reused, so every field of the tile is set on each bind.
 */
package com.jalvavan.dongfangime.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.entity.DownloadSkin;
import com.jalvavan.dongfangime.app.entity.SkinBase;
import com.jalvavan.dongfangime.app.prefs.SkinPreference;
import com.jalvavan.framework.base.TaggedBaseAdapter;
import com.jalvavan.framework.image.ImageLoader;
import com.jalvavan.framework.utils.BitmapUtils;

import java.util.List;

/**
 * Skin tiles: the default skin (version 1), a tile that adds a skin from a photo (a skin without a
 * folder), custom skins with their preview file and downloaded skins with their preview URL. The
 * skin in use, by the name SkinPreference keeps ("title_id" for a download), is marked.
 */
public class SkinGridAdapter extends TaggedBaseAdapter {

	private Context context;
	/**
	 * Raw list of SkinBase items. getView casts each element, so an element of any other type
	 * throws ClassCastException.
	 */
	private List skins;

	public SkinGridAdapter(Context context, List skins) {
		this.context = context;
		this.skins = skins;
	}

	@Override
	public int getCount() {
		return skins.size();
	}

	@Override
	public Object getItem(int position) {
		return skins.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflated without a parent, so the root layout params of item_skin_grid are not
			// applied. Recycled views skip this step.
			view = LayoutInflater.from(context).inflate(R.layout.item_skin_grid, null);
		}
		ImageView preview = (ImageView) view.findViewById(R.id.iv_skin_preview);
		TextView mark = (TextView) view.findViewById(R.id.tv_skin_mark);
		SkinBase skin = (SkinBase) skins.get(position);
		// Read on every bind, so a changed skin shows at the next redraw. It must not be null,
		// because equals is called on it at the end.
		String current = SkinPreference.getInstance(context).getSkinName();
		String name = skin.getBackgroundPath();
		// Reset on every bind because a recycled tile may still show the add label.
		mark.setText(R.string.skin_in_use);
		if (skin instanceof DownloadSkin) {
			// A downloaded skin's name is its background path, "_" and its type; for example,
			// "ocean" and 12 give "ocean_12".
			name = name + "_" + skin.getSkinType();
			ImageLoader.getInstance(context).displayImage(preview, skin.getPreviewPath());
		} else if (skin.getVersion() == 1) {
			// This branch is checked after the download branch, so a downloaded skin never reaches
			// it even if its version is 1.
			preview.setImageResource(R.drawable.skin_custom_priview_default);
		} else if (skin.getPortraitPath() == null) {
			preview.setImageResource(R.drawable.default_img);
			mark.setText(R.string.skin_add);
			// Setting name to current makes the mark always visible on the add tile, where it
			// carries the add label instead.
			name = current;
		} else {
			// The preview file is decoded synchronously on the UI thread on every bind.
			preview.setImageBitmap(BitmapUtils.loadBitmap(skin.getPreviewPath()));
		}
		mark.setVisibility(current.equals(name) ? View.VISIBLE : View.GONE);
		return view;
	}
}
