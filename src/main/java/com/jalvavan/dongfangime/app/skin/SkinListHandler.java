package com.jalvavan.dongfangime.app.skin;

import android.os.Handler;
import android.os.Message;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.entity.DownloadSkin;
import com.jalvavan.dongfangime.app.entity.SkinPair;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Main-thread handler for pages of downloaded skins posted by SkinListLoader. what 1 carries the
 * parsed list in obj and the page number in arg1, and the list is grouped two skins per SkinPair
 * into the activity's skinList before the list view refreshes. what 0 signals a failure and shows
 * a connection toast.
 */
class SkinListHandler extends Handler {

	SkinListHandler(MoreSkinActivity activity) {
		// The activity is held weakly so a pending message does not keep it alive; messages that
		// arrive after it is collected are dropped.
		this.activityRef = new WeakReference(activity);
	}

	WeakReference activityRef;

	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		MoreSkinActivity activity = (MoreSkinActivity) this.activityRef.get();
		if (activity == null) {
			return;
		}

		switch (msg.what) {
		case 1:

			activity.stopRefreshing();
			// 第几页
			int page = msg.arg1;
			try {

				// 主题列表
				List<DownloadSkin> skinList;
				skinList = (List<DownloadSkin>) msg.obj;

				if (skinList != null) {

					activity.currentPage = page;

					// 第一页需要清空
					if (page == 1) {
						activity.skinList.clear();
						// The update time is recorded only when the list restarts from page 1.
						activity.skinPreferences.setMoreSkinRefreshTime(System
								.currentTimeMillis());
					}

					// 添加到皮肤列表
					if (skinList != null) {
						// Pairs consecutive skins: 5 skins give pairs (0,1), (2,3) and (4) with no
						// second, and a pair is added only when isIncomplete is false.
						for (int i = 0; i < skinList.size(); i++) {
							SkinPair skinPair = new SkinPair();
							skinPair.setFirst(skinList
									.get(i));
							i++;
							if (i < skinList.size()) {
								skinPair.setSecond(skinList
										.get(i));
							}
							if (!skinPair.isIncomplete()) {
								activity.skinList.add(skinPair);
							}
						}
					}

					// A page of 10 or more skins enables pull-to-load-more, and a shorter page
					// stops offering further pages.
					if (skinList.size() >= 10) {
						activity.listView.setPullLoadEnable(true);
					} else {
						activity.listView.setPullLoadEnable(false);
					}
				}

			} catch (ClassCastException e) {
				activity.showToast(activity.context
						.getString(R.string.getDataFail));
			}
			activity.refreshSkinList();

			break;

		case 0:
			activity.stopRefreshing();

			activity.showToast(activity.context
					.getString(R.string.serverConnectFail));

			break;

		}

	}

}
