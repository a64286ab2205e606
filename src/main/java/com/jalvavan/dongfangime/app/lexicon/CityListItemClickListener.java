package com.jalvavan.dongfangime.app.lexicon;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.dongfangime.app.entity.Province;

/***
 * 
 * item 点击事件
 * */
class CityListItemClickListener implements AdapterView.OnItemClickListener {

	final CityListActivity activity;

	CityListItemClickListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List position 0 is not a data row, so a click at position 3 reads provinceList index 2.
		// The chosen province is passed to CityLexiconActivity as the "WordName" extra.
		Province province = (Province) activity.provinceList.get(position - 1);
		if (null != province) {
			Intent cityLexiconIntent = new Intent(activity.context,
					CityLexiconActivity.class);
			cityLexiconIntent.putExtra("WordName", province);
			activity.context.startActivity(cityLexiconIntent);
		}
	}

}
