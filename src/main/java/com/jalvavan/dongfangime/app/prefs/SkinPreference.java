/*
 * Stores the chosen skin's settings in one preference file: type, name, alphas, text color,
 * background and preview paths, and the time the download list was last refreshed. Static helpers
 * create the skin directories under the app's internal files directory, namely skin/,
 * skin/customSkin/ and skin/downloadSkin/. getCustomPreviewPath looks for the same
 * cutom_preview.jpg name that CustomSkin builds, and returns a path only when that file is
 * present.
 */
package com.jalvavan.dongfangime.app.prefs;

import android.content.Context;

import com.jalvavan.framework.base.BasePreference;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.StringUtils;

import java.io.File;

public class SkinPreference extends BasePreference {

	private static SkinPreference instance = null;

	public SkinPreference(Context activity) {
		super(activity);
		prefName = prefFileName;
	}

	/**
	 * Synchronized, so concurrent first calls build one instance. It keeps the application
	 * context, so no activity is held for the life of the process.
	 */
	public synchronized static SkinPreference getInstance(Context ctx) {
		if (instance == null) {
			instance = new SkinPreference(ctx.getApplicationContext());
		}
		return instance;
	}
	/*文件名*/
	private final String prefFileName = "SKin_Preferences";
	/*类型*/
	private final String keySkinType = "skin_type";
	/*名字*/
	private final String keySkinName = "skin_name";
	/*背景透明度*/
	private final String keyBgAlpha = "skin_bg_alphe";
	/*键透明度*/
	private final String keyKeyboardAlpha = "skin_keyboard_alphe";
	/*字体颜色*/
	private final String keyTextColor = "skin_textcolor";
	/*背景路径*/
	private final String keyBackgroundPath = "skin_background_path";
	/*皮肤预览*/
	private final String keyPreview = "skin_preview";
	/*更多下载皮肤*/
	private final String keyMoreDownloadSkin = "more_download_skin";

	/**
	 * Returns null when the custom preview has not been saved yet, and otherwise the full path.
	 */
	public static String getCustomPreviewPath(Context context) {
		String path = context.getFilesDir() + "/skin/customSkin/cutom_preview.jpg";
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
		return path;
	}
	
	public static void ensureCustomSkinDir(Context context) {
		String path = context.getFilesDir() + "/skin/customSkin/";
		if(!StringUtils.isEmpty(path)) {
			FileUtils.createDirectoryIfAbsent(new File(path));
		}
	}
	
	public static void ensureSkinDir(Context context) {
		String path = context.getFilesDir() + "/skin/";
		File file = new File(path);
		if(!StringUtils.isEmpty(path)) {
			FileUtils.createDirectoryIfAbsent(file);
		}
	}
	
	public static void ensureDownloadSkinDir(Context context) {
		String path = context.getFilesDir() + "/skin/downloadSkin/";
		if(!StringUtils.isEmpty(path)) {
			FileUtils.createDirectoryIfAbsent(new File(path));
		}
	}
	public int getSkinType() {
		return getInt(keySkinType);
	}
	public void setSkinType(int skinType) {
		putInt(keySkinType, skinType);
	}
	
	public void setMoreSkinRefreshTime(long ms) {
		putLong(keyMoreDownloadSkin, ms);
	}
	/**
	 * Returns 0 when the download skin list has never been refreshed.
	 */
	public long getMoreSkinRefreshTime() {
		return getLong(keyMoreDownloadSkin, 0L);
	}
	
	public void setBgAlpha(int alpha) {
		putInt(keyBgAlpha, alpha);
	}
	
	public void setKeyboardAlpha(int alpha) {
		putInt(keyKeyboardAlpha, alpha);
	}
	
	public void setTextColor(int color) {
		putInt(keyTextColor, color);
	}
	public int getTextColor() {
		return getInt(keyTextColor);
	}
	
	public void setBackgroundPath(String path) {
		putString(keyBackgroundPath, path);
	}
	
	public void setSkinPreview(String path) {
		putString(keyPreview, path);
	}
	
	public void setSkinName(String value) {
		putString(keySkinName, value);
	}
	/**
	 * Falls back to "default" when getString gives null, and getSkinPreview does the same for the
	 * preview.
	 */
	public String getSkinName() {
		String ret = getString(keySkinName);
		if (ret == null)
			ret = "default";
		return ret;
	}
	
	public String getSkinPreview() {
		String ret = getString(keyPreview);
		if (ret == null)
			ret = "default";
		return ret;
	}
}
