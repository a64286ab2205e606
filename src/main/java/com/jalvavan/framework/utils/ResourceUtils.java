/*
 * Thin wrappers that read a color, drawable, dimension, string array or text array from the
 * context's resources by id.
 */
package com.jalvavan.framework.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Reads values from the application's resources.
 */
public class ResourceUtils {

	public static int getColor(Context context, int resId) {
		return context.getResources().getColor(resId);
	}

	public static Drawable getDrawable(Context context, int resId) {
		// mutate gives this drawable its own state, so changing its alpha or color filter does not
		// show on other drawables loaded from the same resource.
		return context.getResources().getDrawable(resId).mutate();
	}

	public static float getDimension(Context context, int resId) {
		return context.getResources().getDimension(resId);
	}

	public static int getDimensionPixelSize(Context context, int resId) {
		// Unlike getDimension, the value is rounded to whole pixels.
		return context.getResources().getDimensionPixelSize(resId);
	}

	public static String[] getStringArray(Context context, int resId) {
		return context.getResources().getStringArray(resId);
	}

	public static CharSequence[] getTextArray(Context context, int resId) {
		return context.getResources().getTextArray(resId);
	}
}
