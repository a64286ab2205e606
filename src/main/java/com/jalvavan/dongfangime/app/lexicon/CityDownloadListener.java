/*
 * Handles a click on a city lexicon row's icon. A row whose sort order is 0 starts downloading
 * when the network is up; with no network a toast is shown instead.
 */
package com.jalvavan.dongfangime.app.lexicon;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.adapter.LexiconActionListener;
import com.jalvavan.dongfangime.app.entity.LexiconDownloadItem;
import com.jalvavan.dongfangime.app.entity.LexiconInfo;
import com.jalvavan.framework.utils.NetworkUtils;

/***
 * 图标点击事件
 * */
class CityDownloadListener implements LexiconActionListener {

	final CityLexiconActivity activity;

	CityDownloadListener(CityLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositionClick(int position) {
		// Out-of-range positions, negatives included, are ignored before the list is read.
		if (position < 0 || position >= activity.lexiconList.size()) {
			return;
		}
		LexiconInfo lexicon = (LexiconInfo) activity.lexiconList.get(position);
		if (lexicon != null && lexicon.getSortOrder() == 0) {
			if (!NetworkUtils.isNetworkAvailable(activity.context)) {
				activity.showToast(activity.context.getResources().getString(R.string.noNet_prompt));
			} else {
				// The row is marked downloading and redrawn before the download is requested, and
				// rows with any other sort order are left alone.
				lexicon.setSortOrder(LexiconDownloadItem.STATE_DOWNLOADING);
				activity.adapter.refreshItem(position);
				CityLexiconActivity.callStartDownload(activity, lexicon);
			}
		}
	}

}
