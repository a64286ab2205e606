/*
 * Lays out downloadable skins two to a row. Each list item is a SkinPair whose first skin fills
 * the left half and whose second fills the right. The first skin's title and "show more" flag also
 * head the row as a group. ImageLoader loads the previews, showing default_img while loading and
 * on failure. A skin's use mark appears only when its background path, joined to its skin type by
 * "_", equals the name in SkinPreference and the download skin folder exists. Taps on either half
 * reach the listener with the row position and the side.
 */
package com.jalvavan.dongfangime.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.entity.DownloadSkin;
import com.jalvavan.dongfangime.app.entity.SkinPair;
import com.jalvavan.dongfangime.app.prefs.SkinPreference;
import com.jalvavan.dongfangime.app.util.IntentNavigator;
import com.jalvavan.framework.base.TaggedBaseAdapter;
import com.jalvavan.framework.image.ImageLoader;
import com.jalvavan.framework.utils.StringUtils;

import java.io.File;
import java.util.List;

public class SkinDownloadAdapter extends TaggedBaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Read by both click listeners at tap time; a null value makes taps do nothing.
	 */
	SkinActionListener listener;

	private Context context;
	private List skins;
	private ImageLoader imageLoader;

	private SkinPreference skinPreference;
	private String skinDir;

	public SkinDownloadAdapter(Context context, List skins) {
		this.context = context;
		this.skins = skins;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance(context);
		imageLoader.setLoadingImage(R.drawable.default_img);
		imageLoader.setFailureImage(R.drawable.default_img);

		skinPreference = SkinPreference.getInstance(context);
		// Built once from the app's files directory. The use-mark check only tests that this
		// folder exists, not that the skin's own files do.
		skinDir = context.getFilesDir() + "/skin" + "/downloadSkin/";

	}

	public void setListener(SkinActionListener listener) {
		this.listener = listener;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		SkinViewHolder holder;
		if (view == null) {
			holder = new SkinViewHolder(this);
			view = inflater.inflate(R.layout.item_more_download_skin, null);
			holder.leftLayout = (LinearLayout) view
					.findViewById(R.id.ll_left_Layout);
			holder.leftCountFrame = (FrameLayout) view
					.findViewById(R.id.left_downloadnum_framelayout);
			// Background alpha 150 of 255, about 59% opaque, set once at inflation.
			holder.leftCountFrame.getBackground().setAlpha(150);
			holder.leftPreview = (ImageView) view
					.findViewById(R.id.left_skinpreview);
			holder.leftCount = (TextView) view
					.findViewById(R.id.left_download_number);
			holder.leftUse = (TextView) view.findViewById(R.id.left_use);
			holder.leftSize = (TextView) view.findViewById(R.id.left_skin_size);
			holder.leftName = (TextView) view.findViewById(R.id.left_skin_name);

			holder.rightLayout = (LinearLayout) view
					.findViewById(R.id.ll_right_Layout);
			holder.rightCountFrame = (FrameLayout) view
					.findViewById(R.id.right_downloadnum_framelayout);
			holder.rightCountFrame.getBackground().setAlpha(150);
			holder.rightPreview = (ImageView) view
					.findViewById(R.id.right_skinpreview);
			holder.rightCount = (TextView) view
					.findViewById(R.id.right_download_number);
			holder.rightUse = (TextView) view.findViewById(R.id.right_use);
			holder.rightSize = (TextView) view
					.findViewById(R.id.right_skin_size);
			holder.rightName = (TextView) view
					.findViewById(R.id.right_skin_name);
			holder.groupTitle = (TextView) view.findViewById(R.id.tv_skin_group_title);
			holder.groupMore = (TextView) view.findViewById(R.id.tv_skin_group_more);
			view.setTag(holder);
		} else {
			holder = (SkinViewHolder) view.getTag();
		}

		SkinPair pair = (SkinPair) skins.get(position);

		if (pair == null) {
			view = null;
		} else {
			DownloadSkin skin = pair.getFirst();
			// Read once per bind and compared for both halves. Because name.equals is called,
			// getSkinName must not return null while a skin is present.
			String name = skinPreference.getSkinName();
			if (skin != null) {
				// Rows of the store are groups, with their title and a link to all their skins.
				holder.groupTitle.setVisibility(StringUtils.isEmpty(skin.getTitle()) ? View.GONE : View.VISIBLE);
				holder.groupTitle.setText(skin.getTitle());
				holder.groupMore.setVisibility(skin.isShowMore() ? View.VISIBLE : View.GONE);
				// The lambda captures this bind's skin, so "more" opens the group of the skin
				// shown now.
				holder.groupMore.setOnClickListener(v -> IntentNavigator.openMoreSkin(context, skin));
				holder.leftLayout.setVisibility(View.VISIBLE);
				imageLoader.displayImage(holder.leftPreview, skin.getPreviewPath());
				holder.leftCount.setText(skin.getDownloadNumText(context));
				holder.leftName.setText(skin.getBackgroundPath());
				holder.leftSize.setText(skin.getSizeText(context));
				
				// For example, background path "ocean" with skin type 2 gives "ocean_2", and the
				// use mark shows only if the saved name is exactly that.
				String title = skin.getBackgroundPath() + "_" + skin.getSkinType();
				// Hidden before the check so that a recycled row does not keep an earlier skin's
				// mark; INVISIBLE still reserves its space.
				holder.leftUse.setVisibility(View.INVISIBLE);
				if (!StringUtils.isEmpty(skinDir)) {
					File file = new File(skinDir);
					if (name.equals(title) && file.exists()) {
						holder.leftUse.setVisibility(View.VISIBLE);
					}
				}
			}

			DownloadSkin skinright = pair.getSecond();
			if (skinright != null) {
				// Shown again here because a recycled row may have had its right half hidden.
				holder.rightLayout.setVisibility(View.VISIBLE);
				imageLoader.displayImage(holder.rightPreview, skinright.getPreviewPath());
				holder.rightCount.setText(skinright.getDownloadNumText(context));
				holder.rightName.setText(skinright.getBackgroundPath());
				holder.rightSize.setText(skinright.getSizeText(context));
				String title = skinright.getBackgroundPath() + "_"
						+ skinright.getSkinType();
				holder.rightUse.setVisibility(View.INVISIBLE);
				if (!StringUtils.isEmpty(skinDir)) {
					File file = new File(skinDir);
					if (name.equals(title) && file.exists()) {
						holder.rightUse.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// A row without a second skin hides that side, so a recycled row shows no earlier skin.
				holder.rightLayout.setVisibility(View.INVISIBLE);
			}

			// Both listeners get only the row position and are rebuilt on each bind, so they stay
			// in step with the pair shown now.
			holder.leftLayout
					.setOnClickListener(new SkinLeftClickListener(this, position));
			holder.rightLayout
					.setOnClickListener(new SkinRightClickListener(this, position));
		}
		return view;
	}

}
