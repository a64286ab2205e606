/*
 * Groups attribute-id arrays with index constants that give each attribute's position inside its
 * array, in the Android styleable style read through obtainStyledAttributes.
 */
package com.jalvavan.dongfangime;

public final class StyleableAttrs {

    /**
     * Each index constant below is a position in its array, so an array and its indices must
     * change together. Reordering entries without updating the constants would pair values with
     * the wrong attribute.
     */
    public static final int[] CheckBoxListPreference = new int[]{
        2130771977, 2130771978
    };


    public static final int CheckBoxListPreference_list = 0;

    public static final int CheckBoxListPreference_title = 1;

    public static final int[] CropImageView = new int[]{
        2130771979, 2130771980, 2130771981, 2130771982, 2130771983
    };


    /**
     * Indices are not in declaration order; here guidelines is position 0 although it is listed
     * last, so always look up by constant.
     */
    public static final int CropImageView_aspectRatioX = 2;

    public static final int CropImageView_aspectRatioY = 3;

    public static final int CropImageView_fixAspectRatio = 1;

    public static final int CropImageView_guidelines = 0;

    public static final int CropImageView_imageResource = 4;

    public static final int[] PreferenceSeekbar = new int[]{
        2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974
    };


    /**
     * As above, the order of the constants differs from their positions in the array.
     */
    public static final int PreferenceSeekbar_CheckBoxDefaultSelect = 2;

    public static final int PreferenceSeekbar_CheckBoxKey = 0;

    public static final int PreferenceSeekbar_SeekBarDefaultProgress = 4;

    public static final int PreferenceSeekbar_SeekBarLeftText = 5;

    public static final int PreferenceSeekbar_SeekBarMax = 3;

    public static final int PreferenceSeekbar_SeekBarProgressKey = 1;

    public static final int PreferenceSeekbar_SeekBarRightText = 6;

    public static final int[] RadioPreference = new int[]{
        2130771975, 2130771976
    };


    public static final int RadioPreference_entries = 0;

    public static final int RadioPreference_entryValues = 1;
}
