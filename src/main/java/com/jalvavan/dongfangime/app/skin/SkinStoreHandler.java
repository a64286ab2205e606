/*
 * Receives the online-skin load result on the main thread. what 0 reports a failure; what 1
 * carries a list of DownloadSkin, which is grouped two at a time into SkinPair items in the
 * activity's onlineSkins before the list view is refreshed. The activity is held through a
 * WeakReference, so a destroyed activity can be collected and its late messages are ignored.
 */
package com.jalvavan.dongfangime.app.skin;

import android.os.Handler;
import android.os.Message;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.entity.DownloadSkin;
import com.jalvavan.dongfangime.app.entity.SkinPair;

import java.lang.ref.WeakReference;
import java.util.List;

class SkinStoreHandler extends Handler {
	WeakReference activityRef;

	SkinStoreHandler(SkinStoreActivity activity) {
		activityRef = new WeakReference(activity);
	}


	@Override
	public void handleMessage(Message msg) {
		// When the activity has been collected, the message is dropped.
		final SkinStoreActivity activity = (SkinStoreActivity) activityRef.get();
		if (activity != null) {
			switch (msg.what) {
			case 0: // 获取网络皮肤数据失败
				activity.hideRefresh();	
				activity.showToast(activity.context.getString(R.string.serverConnectFail));
				break;
			case 1: // 获取网络皮肤数据成功
				activity.hideRefresh();
				try {
					List result = (List) msg.obj;
					if (result != null && result.size() > 0) {
						// Old pairs are cleared only when the new result is non-empty, so an empty
						// reply keeps the current list.
						activity.onlineSkins.clear();
						// 数据两两分组处理
						for (int position = 0; position < result.size(); position++) {
							SkinPair pair = new SkinPair();
							pair.setFirst((DownloadSkin) result.get(position)); // 上
							// The index advances twice per pair; for example, 5 items give pairs
							// (0,1), (2,3) and (4, no second).
							position++;
							if (position < result.size()) {
								pair.setSecond((DownloadSkin) result.get(position)); // 下
							}	
							// Pairs for which isIncomplete returns true are not added.
							if (!pair.isIncomplete()){
								activity.onlineSkins.add(pair);
							}
							
						}
					}
				} catch (ClassCastException e) {
					activity.showToast(activity.context.getString(R.string.getDataFail));
				}
				// Runs after a failed cast as well, so the view always matches onlineSkins.
				activity.refreshOnlineList();
				break;
			}
		}
	}
}
