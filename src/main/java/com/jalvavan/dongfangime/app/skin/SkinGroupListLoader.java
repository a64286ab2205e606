/*
 * A Runnable that holds the raw JSON and the store activity, parses the grouped skins into a fresh
 * list and posts the list to the activity's handler.
 */
package com.jalvavan.dongfangime.app.skin;

import android.os.Message;

import com.jalvavan.dongfangime.app.entity.DownloadSkin;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the skin list off the main thread and posts to the handler: what 1 with the list, or 0 on
 * any exception.
 */
class SkinGroupListLoader implements Runnable {
	/**
	 * The raw response text; it is parsed only in run.
	 */
	private String json;

	final SkinStoreActivity storeActivity;

	public SkinGroupListLoader(SkinStoreActivity storeActivity, String json) {
		this.storeActivity = storeActivity;
		this.json = json;
	}

	@Override
	public void run() {
		try {
			List<DownloadSkin> list = new ArrayList<DownloadSkin>();
			// The list may come back empty; the handler then leaves the current rows as they are.
			DownloadSkin.parseGroupedSkins(storeActivity.context, json, list);
			// obtainMessage takes a message from the pool; the list travels in obj.
			Message msg = storeActivity.handler.obtainMessage();
			msg.obj = list;
			msg.what = 1;
			storeActivity.handler.sendMessage(msg);
		} catch (Exception e) {
			// Exceptions from parsing and from sending both end here, so the handler learns only
			// that the load failed, with no detail.
			storeActivity.handler.sendEmptyMessage(0);
		}
	}
}
