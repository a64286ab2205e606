package com.jalvavan.dongfangime.app.skin;

import android.os.Message;

import com.jalvavan.dongfangime.app.entity.DownloadSkin;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs off the UI thread: parses the list reply and posts the result to the handler.
 */
class SkinListLoader implements Runnable {

	final MoreSkinActivity activity;

	private String json;
	private int page;

	public SkinListLoader(MoreSkinActivity activity, String json, int page) {
		super();
		this.activity = activity;
		this.json = json;
		this.page = page;
	}

	public void run() {
		try {

			// 列表
			List<DownloadSkin> skinList = new ArrayList<DownloadSkin>();

			activity.skin.parseSkinList(json, skinList);
			// 页码
			Message msg = activity.handler.obtainMessage();
			msg.arg1 = page;
			// 下载主题列表
			msg.obj = skinList;
			// what 1 carries the list with the page in arg1; any parse failure sends what 0 with
			// no data instead.
			msg.what = 1;

			activity.handler.sendMessage(msg);

		} catch (Exception e) {
			activity.handler.sendEmptyMessage(0);
		}
	}

}
