/*
 * A user-built keyboard skin whose image files sit under the portrait path inherited from
 * SkinBase, plus the chosen text color index, key alpha and brightness. getPreviewPath and
 * isIncomplete both build file names by appending to that path, so it must end with a separator.
 * Instances are parcelled to pass between activities, and CustomSkinCreator reads them back.
 */
package com.jalvavan.dongfangime.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.prefs.SkinPreference;

import java.io.File;

public class CustomSkin extends SkinBase implements Parcelable {
    public static String skinRootPath = "";
    public static SkinPreference skinPreference = null;

    /**
     * Maps a text color index from 1 to 7 onto a color resource id; any other index, such as 0 or
     * 8, returns 0, which is not a valid resource id.
     */
    public static int getTextColorRes(int textColor) {
        int res = 0;
        switch (textColor) {
            case 1:
                res = R.color.skb_custom_textColor_black;
                break;
            case 2:
                res = R.color.skb_custom_textColor_white;
                break;
            case 3:
                res = R.color.skb_custom_textColor_red;
                break;
            case 4:
                res = R.color.skb_custom_textColor_yellow;
                break;
            case 5:
                res = R.color.skb_custom_textColor_blue;
                break;
            case 6:
                res = R.color.skb_custom_textColor_green;
                break;
            case 7:
                res = R.color.skb_custom_textColor_purple;
                break;
        }
        return res;
    }

    //透明度
        int textColorIndex;
        int keyAlpha;
        int brightness;

    /**
     * The preview path is derived rather than read from the stored field, so setPreviewPath has no
     * effect here; for example the portrait path "/x/skin/" gives "/x/skin/cutom_preview.jpg".
     */
    @Override
    public String getPreviewPath() {
        return getPortraitPath()+"cutom_preview.jpg";
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setKeyAlpha(int keyAlpha) {
        this.keyAlpha = keyAlpha;
    }

    public CustomSkin () {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setTextColorIndex(int textColorIndex) {
        this.textColorIndex = textColorIndex;
    }

    /**
     * Checks the disk on each call, so the skin counts as incomplete when either the preview image
     * or the portrait background image is missing from the portrait path.
     */
    @Override
    public boolean isIncomplete(){
        if (!new File(getPortraitPath()+"cutom_preview.jpg").exists() || !new File(getPortraitPath()+"custom_background_portrait.jpg").exists()) {
            return true;
        }
        return false;
    }



    public int getBrightness() {
        return brightness;
    }

    public int getKeyAlpha() {
        return keyAlpha;
    }

    public int getTextColorIndex() {
        return textColorIndex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is background path, version, portrait path, text color index, brightness,
        // then key alpha. CustomSkinCreator must read it in the same order. skinType and
        // previewPath are not parcelled.
        dest.writeString(getBackgroundPath());
        dest.writeInt(getVersion());
        dest.writeString(getPortraitPath());
        dest.writeInt(textColorIndex);
        dest.writeInt(brightness);
        dest.writeInt(keyAlpha);
    }

    public static final Creator CREATOR = new CustomSkinCreator();

}
