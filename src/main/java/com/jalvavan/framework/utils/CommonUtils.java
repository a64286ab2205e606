/*
 * Text checks and font sizing for key labels.
 */
package com.jalvavan.framework.utils;

import android.graphics.Paint;

/**
 * Helpers for drawing key labels.
 */
public class CommonUtils {

	/** True when s is made of Chinese characters only. */
	public static boolean isChinese(String s) {
		return s != null && s.matches("[\\u4e00-\\u9fa5]+");
	}

	/** The largest text size up to maxSize at which text fits in maxWidth. */
	public static float getFitTextSize(String text, float maxWidth, float maxSize) {
		Paint paint = new Paint();
		paint.setTextSize(maxSize);
		float width = paint.measureText(text);
		// Text width grows in step with size, so plain scaling works: text 200 px wide at size 40
		// with maxWidth 150 gives 30.
		return width > maxWidth ? maxSize * maxWidth / width : maxSize;
	}
}
