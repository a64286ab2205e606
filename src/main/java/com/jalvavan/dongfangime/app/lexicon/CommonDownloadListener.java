/*
 * Handles a click on a row's icon in CommonLexiconActivity as a toggle on the row's sort-order
 * state. A not-downloaded row starts downloading when the network is up, or shows a no-network
 * toast. A downloaded row is set back to not downloaded and redrawn. Rows in any other state, such
 * as one already downloading, are left unchanged.
 */
package com.jalvavan.dongfangime.app.lexicon;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.adapter.LexiconListActionListener;
import com.jalvavan.dongfangime.app.entity.LexiconDownloadItem;
import com.jalvavan.framework.utils.NetworkUtils;

/***
 * 
 * 图标点击事件
 * */
class CommonDownloadListener implements LexiconListActionListener {

	final CommonLexiconActivity activity;

	CommonDownloadListener(CommonLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositionClick(int position) {
		if (position < 0 || position >= activity.lexiconList.size()) {
			return;
		}
		LexiconDownloadItem lexicon = (LexiconDownloadItem) activity.lexiconList
				.get(position);
		if (lexicon != null) {
			int state = lexicon.getSortOrder();
			if (state == LexiconDownloadItem.STATE_NOT_DOWNLOADED) {
				if (!NetworkUtils
						.isNetworkAvailable(activity.context)) {
					activity.showToast(activity.context
							.getResources().getString(
									R.string.noNet_prompt));
				} else {
					// Marking the row downloading before the download call means a second click
					// finds a state neither branch handles, so the download is not started twice.
					lexicon
							.setSortOrder(LexiconDownloadItem.STATE_DOWNLOADING);
					activity.lexiconAdapter.refreshItem(position);
					CommonLexiconActivity.callStartDownload(activity, lexicon);
				}
			} else if (state == LexiconDownloadItem.STATE_DOWNLOADED) {
				lexicon.setSortOrder(LexiconDownloadItem.STATE_NOT_DOWNLOADED);
				activity.lexiconAdapter.refreshItem(position);
			}
		}
	}

}
