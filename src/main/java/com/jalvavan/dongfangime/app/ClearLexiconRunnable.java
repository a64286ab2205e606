/*
 * Deletes the downloaded lexicon folder under external storage and empties the tracked lexicon
 * downloads. It then sends message 2 to the settings screen's handler, which shows the
 * clear-success toast.
 */
package com.jalvavan.dongfangime.app;

import com.jalvavan.framework.utils.ActiveDownloads;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.StringUtils;

import java.io.File;

class ClearLexiconRunnable implements Runnable {

	final SettingActivity activity;

	ClearLexiconRunnable(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String dir=FileUtils.getExternalStoragePath()+"/DongFang/lexicon/";
		if(!StringUtils.isEmpty(dir)){
			FileUtils.deleteFile(new File(dir));
		}
		ActiveDownloads.lexiconIds.clear();
		activity.handler.sendEmptyMessage(2);
	}

}
