/*
 * Prepares the native lexicon engine in two stages. initLexicon first refreshes the dict and user
 * directories in app storage from assets when the version recorded for the last copy differs from
 * the app version. It then configures the shared LexiconApi, but only if the engine is not already
 * ready. The three directory paths are fixed in the constructor and passed to initDbSystem, and
 * isLexiconCopyNeeded reports the same version check that initLexicon uses.
 */
package com.jalvavan.dongfangime.ime.f;

import android.content.Context;

import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.framework.base.LoggingBase;
import com.jalvavan.framework.utils.AssetUtils;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.imejni.LexiconApi;
import com.jalvavan.imejni.LexiconOperation;

import java.io.File;

/**
 * 字库管理类
 * 
 * 
 */
public class LexiconManager extends LoggingBase {
	private static LexiconManager instance;

	private Context context;
	private String dictPath;
	private String userPath;
	private String lexiconPath;

	private LexiconManager(Context context) {
		this.context = context;
		String packagePath = this.context.getFilesDir().getAbsolutePath();
		this.dictPath = packagePath + "/" + "dict" + "/";
		this.userPath = packagePath + "/" + "user" + "/";
		this.lexiconPath = FileUtils.getExternalStoragePath()
				+ "/DongFang/lexicon/";
	}

	/**
	 * 静态方法获取唯一实例
	 * 
	 * @param context
	 *            上下文
	 * @return 唯一实例
	 */
	public static LexiconManager getInstance(Context context) {
		// Stores the application context, not the one passed in. If no instance exists yet and the
		// context is null, this returns null.
		if (instance == null && context != null) {
			instance = new LexiconManager(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * 初始化字库
	 * 
	 * @return true如果初始化字库成功，否则false
	 */
	public synchronized boolean initLexicon() {
		SundriesInfoPrefs sundriesInfoSettings = SundriesInfoPrefs
				.getInstance(this.context);

		if (sundriesInfoSettings.isLexiconVersionChanged()) {
			File dictFile = new File(dictPath);
			// The old dict directory is deleted only when the last copy was recorded under version
			// code 1. For example, with a stored -1 and an existing dict, the directory is kept,
			// and the copy below is skipped because the directory exists.
			if (dictFile.exists()
					&& sundriesInfoSettings.getCopyLexiconFileVersionCode() == 1) {
				FileUtils.deleteFile(dictFile);
			}

			String packagePath = this.context.getFilesDir().getAbsolutePath();
			// Copies run only for missing directories. A failed copy returns false before the
			// version is saved, so the next call tries again.
			if (!new File(packagePath + "/" + "dict").exists()) {
				if (!AssetUtils.copyAssets(this.context, "dict",
						packagePath + "/")) {
					logWarning("copy assets/dict fail!");
					return false;
				}
			}

			if (!new File(packagePath + "/" + "user").exists()) {
				if (!AssetUtils.copyAssets(this.context, "user",
						packagePath + "/")) {
					logWarning("copy assets/user fail!");
					return false;
				}
			}
			// Saving the current version code makes isLexiconVersionChanged return false until the
			// app version changes.
			sundriesInfoSettings.saveCopyLexiconFileVersionCode();
		}

		LexiconApi lexiconApi = LexiconOperation.getInstance();
		// Skipped when the engine already reports ready, so a later change of the complex-font
		// setting is not applied on this path.
		if (!lexiconApi.isReady()) {
			lexiconApi.initDbSystem(dictPath, userPath, lexiconPath);

			lexiconApi.setMaxCandSize(200);

			ImeSettings imeSettings = ImeSettings.getInstance(context);
			// Character set 2 is chosen only when settings exist and report complex font; null
			// settings fall back to 1, the same as the non-complex case.
			if (imeSettings == null) {
				lexiconApi.setCharacterSet(1);
			} else if (imeSettings.isComplexFont()) {
				lexiconApi.setCharacterSet(2);
			} else {
				lexiconApi.setCharacterSet(1);
			}
		}

		return true;

	}

	/**
	 * 判断字库是否需要复制
	 * 
	 * @return true表示需要，否则false
	 */
	public boolean isLexiconCopyNeeded() {
		return SundriesInfoPrefs.getInstance(context).isLexiconVersionChanged();
	}
}
