/*
 * Starts the app's lexicon and skin activities, putting the needed object or image path into the
 * intent. Each method does nothing when its object or path argument is null, and the receiving
 * activity must read the same extra key.
 */
package com.jalvavan.dongfangime.app.util;

import android.content.Context;
import android.content.Intent;

import com.jalvavan.dongfangime.app.entity.ClassifyLexicon;
import com.jalvavan.dongfangime.app.entity.CustomSkin;
import com.jalvavan.dongfangime.app.entity.DownloadSkin;
import com.jalvavan.dongfangime.app.lexicon.LexiconSecondaryActivity;
import com.jalvavan.dongfangime.app.lexicon.MoreLexiconActivity;
import com.jalvavan.dongfangime.app.skin.CropImageActivity;
import com.jalvavan.dongfangime.app.skin.MoreSkinActivity;
import com.jalvavan.dongfangime.app.skin.SkinCustomAcitivity;

/**
 * 用于 Intent 跳转的帮助类。
 */
public class IntentNavigator {
	/**
	 开启指定的词库的二级分类词库
	 */
	public static void openLexiconSecondary(Context context, ClassifyLexicon classifyLexicon) {
		if (classifyLexicon != null) {
			Intent intent = new Intent(context, LexiconSecondaryActivity.class);
			// The key begins with a space, and the receiving activity has to use the identical
			// string, space included, to find the extra.
			intent.putExtra(" classification_data",classifyLexicon);
			context.startActivity(intent);
		}
	}
    public static void openSkinCustom(Context context, CustomSkin customSkin) {
        if (customSkin != null) {
            // openSkinCustom and openSkinCustomWithImage start the same activity, one with a
            // parcelled CustomSkin under skin_info and the other with a file path under
            // image_path, so the activity gets one extra or the other.
            Intent intent = new Intent(context, SkinCustomAcitivity.class);
            intent.putExtra("skin_info",customSkin);
            context.startActivity(intent);
        }
    }
    public static void openMoreSkin(Context context, DownloadSkin skin) {
        if (skin != null) {
            Intent intent = new Intent(context, MoreSkinActivity.class);
            // Passed as a Parcelable, so DownloadSkin.writeToParcel decides which fields arrive.
            intent.putExtra("download_skin",skin);
            context.startActivity(intent);
        }
    }
    /**
     * Starts any activity class with no extras.
     */
    public static void openActivity(Context context,Class clazz){
        if (clazz != null) {
            Intent intent = new Intent(context, clazz);
            context.startActivity(intent);
        }
    }
    public static void openCropImage(Context context,String path){
        if (path != null) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra("image_path",path);
            context.startActivity(intent);
        }
    }
    public static void openMoreLexicon(Context context,ClassifyLexicon classifyLexicon){
        if (classifyLexicon != null) {
            Intent intent = new Intent(context, MoreLexiconActivity.class);
            // This key also begins with a space, and the receiver must match it exactly.
            intent.putExtra(" secondary_classification_data",classifyLexicon);
            context.startActivity(intent);
        }

    }
    public static void openSkinCustomWithImage(Context context, String path) {
        if (path != null) {
            Intent intent = new Intent(context, SkinCustomAcitivity.class);
            intent.putExtra("image_path", path);
            context.startActivity(intent);
        }
    }
}
