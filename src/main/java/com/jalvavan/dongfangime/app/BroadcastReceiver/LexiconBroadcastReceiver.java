/*
 * Keeps the shared ActiveDownloads.lexiconIds list in step with add and remove broadcasts, and
 * reloads the cell dictionaries from the external-storage "/DongFang/lexicon/" folder only when
 * that list is empty. An intent without a "lexiconId" extra clears the list and reloads at once.
 * Otherwise the extra is split into an operation and an id, the id is removed or added without
 * duplicates, and a reload follows only if no ids remain.
 */
package com.jalvavan.dongfangime.app.BroadcastReceiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalvavan.framework.base.BaseBroadcastReceiver;
import com.jalvavan.framework.utils.ActiveDownloads;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.imejni.LexiconOperation;

public class LexiconBroadcastReceiver extends BaseBroadcastReceiver {

	/**
	 * Set again on every initLexicon call; the cached instance is used when there is one.
	 */
	private LexiconOperation lexicon;

	public LexiconBroadcastReceiver(Context context) {
		super(context);
	}

	@Override
	public IntentFilter createIntentFilter() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("BROADCAST_ACTION_ADDORREMOVE_LIEXICON");
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		final String str = intent.getStringExtra("lexiconId");

		if (StringUtils.isEmpty(str)) {

			// The list is cleared first because initLexicon reloads only when the list is empty.
			ActiveDownloads.lexiconIds.clear();
			initLexicon();

		} else {

			// 格式: "操作-词库id", 0 为移除, 1 为添加
			String[] tmpStr = str.split("-");

			// Only the first two pieces are read, so "1-ab-c" splits into "1", "ab", "c" and adds
			// id "ab".
			if (tmpStr == null || tmpStr.length < 2 || StringUtils.isEmpty(tmpStr[0])
					|| StringUtils.isEmpty(tmpStr[1]))
				return;

			// An operation other than "0" or "1" changes nothing but still reaches the empty-list
			// check below.
			if (tmpStr[0].equals("0"))
				ActiveDownloads.lexiconIds.remove(tmpStr[1]);

			else if (tmpStr[0].equals("1")) {

				boolean isContains = false;

				// Scans by equals so an id already present is not added twice.
				for (int i = 0; i < ActiveDownloads.lexiconIds.size(); i++) {
					if (ActiveDownloads.lexiconIds.get(i).equals(tmpStr[1])) {
						isContains = true;
						break;
					}
				}

				if (!isContains)
					ActiveDownloads.lexiconIds.add(tmpStr[1]);
			}

			// For example, removing "5" from ["5"] leaves size 0, which triggers a reload.
			if (ActiveDownloads.lexiconIds.size() == 0)
				initLexicon();
		}

	}

	/**
	 * 初始化词库
	 */
	private void initLexicon() {

		lexicon = LexiconOperation.getCachedInstance();
		if (lexicon == null)
			lexicon = LexiconOperation.getInstance();

		String path = FileUtils.getExternalStoragePath() + "/DongFang/lexicon/";

		// 加载词库
		if (!(StringUtils.isEmpty(path)) && lexicon != null
				&& ActiveDownloads.lexiconIds.size() == 0)
			lexicon.reLoadCellDict(path);
	}

}
