/*
 * Holds one skin icon slot: an index with its normal and pressed drawables.
 */
package com.jalvavan.dongfangime.ime.widget.softkeyboardview;

import android.graphics.drawable.Drawable;

class IconEntry {
    int index;
    Drawable normalIcon;
    Drawable pressedIcon;

}
