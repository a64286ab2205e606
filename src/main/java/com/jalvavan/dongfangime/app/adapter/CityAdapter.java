/*
 * Binds each position's Province to an item_city row. A new row is inflated once, its views are
 * cached in a CityViewHolder stored as the row's tag, and a recycled row takes the holder back
 * from that tag. The list is kept by reference, so changes made to it by the caller change what
 * getCount and getItem return.
 */
package com.jalvavan.dongfangime.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.entity.Province;
import com.jalvavan.framework.base.TaggedBaseAdapter;
import com.jalvavan.framework.utils.StringUtils;

import java.util.List;

/**
 * Lists Province items, and each row shows the province name.
 */
public class CityAdapter extends TaggedBaseAdapter {

	/**
	 * The list is raw and each element is cast to Province in getView, so an element of any other
	 * type throws ClassCastException.
	 */
	private List provinces;
	private LayoutInflater inflater;
	private Context context;

	public CityAdapter(Context context, List provinces) {
		this.context = context;
		this.provinces = provinces;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids follow the list order, not the items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		CityViewHolder holder;
		if (view == null) {
			holder = new CityViewHolder(this);
			view = inflater.inflate(R.layout.item_city, null);
			holder.cityText = (TextView) view.findViewById(R.id.city_text);
			holder.rightImage = (ImageView) view
					.findViewById(R.id.city_rightImage);
			// On ImageView.setAlpha's 0–255 scale, 100 leaves the arrow about 39% opaque. The
			// value stays on the view, so it is set only at inflation.
			holder.rightImage.setAlpha(100);
			view.setTag(holder);
		} else {
			holder = (CityViewHolder) view.getTag();
		}
		Province province = (Province) provinces.get(position);
		String provinceName = province.getProvinceName();
		// An empty name clears the text, so a recycled row keeps no previous province's text.
		if (!StringUtils.isEmpty(provinceName)) {
			holder.cityText.setText(provinceName);
		} else {
			holder.cityText.setText("");
		}

		return view;
	}
}
