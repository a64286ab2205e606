/*
 * Adds the four download-state constants to LexiconInfo, plus a helper that works out where a
 * downloaded lexicon file is saved.
 */
package com.jalvavan.dongfangime.app.entity;

import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.StringUtils;

/**
 * A lexicon of the download lists. Its sort order holds the download state that the list adapters
 * show.
 */
public class LexiconDownloadItem extends LexiconInfo {

	/**
	 * The states run from 0 to 3: not downloaded, downloading, downloaded, and an update
	 * available.
	 */
	public static final int STATE_NOT_DOWNLOADED = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_DOWNLOADED = 2;
	public static final int STATE_UPDATE = 3;

	/**
	 * The file a download of url is saved to: the last URL segment in <root>/DongFang/download/,
	 * outside the lexicon folder that it is unpacked into. Null without a url or storage.
	 */
	public static String buildLocalPath(String url) {
		String root = FileUtils.getExternalStoragePath();
		if (StringUtils.isEmpty(url) || StringUtils.isEmpty(root)) {
			return null;
		}
		// For example, ".../files/words.zip" gives <root>/DongFang/download/words.zip. A url with
		// no slash is used whole, because lastIndexOf returns -1. Two urls with the same last
		// segment map to the same file.
		return root + "/DongFang/download/" + url.substring(url.lastIndexOf('/') + 1);
	}
}
