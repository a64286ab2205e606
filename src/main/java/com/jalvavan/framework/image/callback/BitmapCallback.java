package com.jalvavan.framework.image.callback;

import android.graphics.Bitmap;
import android.view.View;

import com.jalvavan.framework.image.core.BitmapLoadInfo;

/**
 * Callback interface for Bitmap return.
 * 
 */
public interface BitmapCallback {
    /**
     * This is invoked when the bitmap is loaded and ready for use.
     * 
     * @param image The View that is affected.
     * @param bitmap The Bitmap that has been loaded.
     */
    public void onBitmapReady(View image, Bitmap bitmap);

    /**
     * This is invoked when the bitmap is loaded and ready for use.
     * 
     * @param image The View that is affected.
     * @param bitmap The Bitmap that has been loaded
     * @param info The load information for the bitmap
     */
    public void onBitmapReadyWithInfo(View image, Bitmap bitmap, BitmapLoadInfo info);
}
