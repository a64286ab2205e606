/*
 * Static helpers around android.graphics: decoding, scaling, cropping, nine-patch style
 * stretching, tinting, two-colour lines, and shape and state drawables. decodeFile and
 * decodeSampledBitmap share decode, which reads the image size first and picks a power-of-two
 * sample size before decoding pixels.
 */
package com.jalvavan.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Loads, scales and draws bitmaps and simple drawables.
 */
public class BitmapUtils {

	/** The decoded file, or null when it is missing or not an image. */
	public static Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** The image file as a drawable, or null when it is missing. */
	public static Drawable loadDrawable(String path) {
		return Drawable.createFromPath(path);
	}

	/** Loads the file at height by width; note the order. */
	public static Bitmap loadScaledBitmap(String path, float height, float width) {
		Bitmap bitmap = loadBitmap(path);
		// Null when the file can't be decoded; the float sizes are truncated toward zero.
		return bitmap == null ? null : scaleBitmap(bitmap, (int) width, (int) height);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height) {
		return Bitmap.createBitmap(bitmap, x, y, width, height);
	}

	/**
	 * Resizes like a nine-patch: the left, top, right and bottom padding keep their size and the
	 * middle is stretched, or tiled when stretch is false.
	 */
	public static Bitmap stretchBitmap(Bitmap bitmap, int left, int top, int right, int bottom,
			int width, int height, boolean stretch) {
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// Edges of the three columns and rows. Example: a 30x30 bitmap with all padding 10, drawn
		// at 100x50, gives srcX 0,10,20,30 and dstX 0,10,90,100, so the middle column's 10 pixels
		// fill 80.
		int[] srcX = { 0, left, w - right, w }, srcY = { 0, top, h - bottom, h };
		int[] dstX = { 0, left, width - right, width }, dstY = { 0, top, height - bottom, height };
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				Rect src = new Rect(srcX[i], srcY[j], srcX[i + 1], srcY[j + 1]);
				Rect dst = new Rect(dstX[i], dstY[j], dstX[i + 1], dstY[j + 1]);
				// A zero padding leaves an empty cell, which is skipped rather than drawn.
				if (src.isEmpty() || dst.isEmpty()) {
					continue;
				}
				if (stretch) {
					canvas.drawBitmap(bitmap, src, dst, null);
					continue;
				}
				canvas.save();
				// Tiles start at the cell's corner at source size, and the clip cuts off the last
				// partial tile; e.g. an 80-pixel cell takes eight 10-pixel tiles.
				canvas.clipRect(dst);
				for (int x = dst.left; x < dst.right; x += src.width()) {
					for (int y = dst.top; y < dst.bottom; y += src.height()) {
						canvas.drawBitmap(bitmap, src, new Rect(x, y, x + src.width(), y + src.height()), null);
					}
				}
				canvas.restore();
			}
		}
		return result;
	}

	/** A copy of the bitmap painted in color where it is not transparent. */
	public static Bitmap tintBitmap(Context context, Bitmap bitmap, int color) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// SRC_IN keeps each pixel's alpha from the bitmap and takes the colour from color.
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
		return result;
	}

	/** A line thickness pixels wide, its first half color1 and the rest color2. */
	public static Bitmap createVerticalTwoColorLine(int color1, int color2, int thickness) {
		return Bitmap.createBitmap(twoColors(color1, color2, thickness), thickness, 1, Bitmap.Config.ARGB_8888);
	}

	/** A line thickness pixels high, its top half color1 and the rest color2. */
	public static Bitmap createHorizontalTwoColorLine(int color1, int color2, int thickness) {
		return Bitmap.createBitmap(twoColors(color1, color2, thickness), 1, thickness, Bitmap.Config.ARGB_8888);
	}

	private static int[] twoColors(int color1, int color2, int count) {
		int[] pixels = new int[count];
		for (int i = 0; i < count; i++) {
			// Integer halving: thickness 5 gives two pixels of color1 and three of color2.
			pixels[i] = i < count / 2 ? color1 : color2;
		}
		return pixels;
	}

	/** A filled rectangle with the given top-left, top-right, bottom-right and bottom-left radii. */
	public static Drawable createRoundRectDrawable(int topLeft, int topRight, int bottomRight,
			int bottomLeft, int color) {
		GradientDrawable drawable = new GradientDrawable();
		// GradientDrawable takes an x and a y radius per corner, clockwise from top-left.
		drawable.setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight,
				bottomRight, bottomLeft, bottomLeft });
		drawable.setColor(color);
		return drawable;
	}

	/** A rounded rectangle, inset by left, top, right and bottom, with a fill and a stroke. */
	public static Drawable createShapeDrawable(int left, int top, int right, int bottom, int fillColor,
			int strokeWidth, int strokeColor, float radiusX, float radiusY) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadii(new float[] { radiusX, radiusY, radiusX, radiusY, radiusX, radiusY,
				radiusX, radiusY });
		drawable.setColor(fillColor);
		drawable.setStroke(strokeWidth, strokeColor);
		return new InsetDrawable(drawable, left, top, right, bottom);
	}

	/** A selector showing pressed, then focused, else normal; a null drawable is left out. */
	public static Drawable newSelector(Context context, Drawable normal, Drawable pressed, Drawable focused) {
		StateListDrawable selector = new StateListDrawable();
		// StateListDrawable uses the first matching entry. Pressed therefore wins over focused,
		// and the empty state set, which matches everything, must come last.
		if (pressed != null) {
			selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		}
		if (focused != null) {
			selector.addState(new int[] { android.R.attr.state_focused }, focused);
		}
		if (normal != null) {
			selector.addState(new int[0], normal);
		}
		return selector;
	}

	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// Returned as is, not drawn into a new bitmap.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without a size report -1, and a bitmap needs at least one pixel each way.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
				Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/** Decodes the file no smaller than width by height where it can; null on failure. */
	public static Bitmap decodeFile(String path, int width, int height) {
		return decode(path, width, height, -1);
	}

	/** Decodes the file down to at most maxNumOfPixels pixels; -1 leaves a bound out. */
	public static Bitmap decodeSampledBitmap(String path, int minSideLength, int maxNumOfPixels) {
		return decode(path, minSideLength, minSideLength, maxNumOfPixels);
	}

	/** Halves the sample size while both sides stay at least minWidth/minHeight and it has more than maxPixels. */
	private static Bitmap decode(String path, int minWidth, int minHeight, int maxPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int w = options.outWidth, h = options.outHeight, sample = 1;
		// Example: a 4000x3000 file with both minimums 1000 and no pixel bound. Sample 2 gives
		// 2000x1500, but sample 4 would give 750 high, so 2 is used. A failed bounds read leaves
		// the sizes at -1, the loop does not run and the final decode returns null.
		while (w / (2 * sample) >= Math.max(minWidth, 1) && h / (2 * sample) >= Math.max(minHeight, 1)
				&& (maxPixels < 0 || (long) (w / sample) * (h / sample) > maxPixels)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static void recycle(Bitmap bitmap) {
		// Skips null and already recycled bitmaps, so the call can be repeated.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
