/*
 * An ImageView scaled with FIT_CENTER that draws a dimmed mask and a white crop frame over the
 * shown image. The frame is kept in view coordinates and built lazily by frame() from
 * imageBounds(). Any change to the image, the size or the ratio empties it, so it is built again.
 * Touches pick a corner to resize or the inside to drag, and both stay within the image.
 * getCroppedImage maps the frame back through the inverse image matrix to bitmap pixels.
 */
package com.jalvavan.framework.widget.cropper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.jalvavan.dongfangime.StyleableAttrs;

/**
 * Shows an image with a crop frame over it. Dragging inside the frame moves it, dragging a corner
 * resizes it, keeping the aspect ratio when it is fixed. getCroppedImage returns the framed part
 * of the image at the image's own resolution.
 */
public class CropImageView extends ImageView {

	/** Guidelines: 0 never, 1 only while the frame is touched, 2 always. */
	private static final int GUIDELINES_ON_TOUCH = 1, GUIDELINES_ON = 2;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF frame = new RectF();
	/**
	 * 24 dp in pixels: the touch distance around a corner, and half of the smallest side that
	 * resize allows.
	 */
	private final float handleSize;
	/**
	 * The bitmap last passed to setImageBitmap; while it is null, no frame is drawn and touches
	 * are not taken.
	 */
	private Bitmap bitmap;
	private int guidelines;
	private boolean fixedAspectRatio;
	private int aspectRatioX;
	private int aspectRatioY;
	/**
	 * Index of the corner being dragged, or -1 for none; the numbering is given in onTouchEvent.
	 */
	private int corner = -1;
	private boolean moving;
	/**
	 * Position of the previous touch event, used for drag deltas.
	 */
	private float lastX, lastY;

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		handleSize = 24 * getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CropImageView);
		// Defaults when the attributes are missing: guidelines only on touch, a free ratio, and
		// 1:1 once the ratio is fixed.
		guidelines = a.getInt(StyleableAttrs.CropImageView_guidelines, GUIDELINES_ON_TOUCH);
		fixedAspectRatio = a.getBoolean(StyleableAttrs.CropImageView_fixAspectRatio, false);
		aspectRatioX = a.getInt(StyleableAttrs.CropImageView_aspectRatioX, 1);
		aspectRatioY = a.getInt(StyleableAttrs.CropImageView_aspectRatioY, 1);
		int imageResource = a.getResourceId(StyleableAttrs.CropImageView_imageResource, 0);
		a.recycle();
		if (imageResource != 0) {
			setImageBitmap(BitmapFactory.decodeResource(getResources(), imageResource));
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		super.setImageBitmap(bitmap);
		// The empty frame is built around the new image the next time the view is drawn or
		// touched.
		frame.setEmpty();
		invalidate();
	}

	public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
		this.aspectRatioX = aspectRatioX;
		this.aspectRatioY = aspectRatioY;
		frame.setEmpty();
		invalidate();
	}

	public void setFixedAspectRatio(boolean fixedAspectRatio) {
		this.fixedAspectRatio = fixedAspectRatio;
		frame.setEmpty();
		invalidate();
	}

	public void setGuidelines(int guidelines) {
		this.guidelines = guidelines;
		invalidate();
	}

	/**
	 * @return a new bitmap holding the part of the image inside the frame, or null without an image
	 */
	public Bitmap getCroppedImage() {
		Drawable drawable = getDrawable();
		if (bitmap == null || drawable == null) {
			return null;
		}
		RectF area = new RectF(frame());
		// The image matrix works in the content area, so the padding that imageBounds added is
		// removed first.
		area.offset(-getPaddingLeft(), -getPaddingTop());
		Matrix inverse = new Matrix();
		if (getImageMatrix().invert(inverse)) {
			// The area is now in the drawable's intrinsic units.
			inverse.mapRect(area);
		} else {
			// Not laid out yet: no frame was shown, so the whole image is taken.
			area.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		// Density scaling can make the drawable's intrinsic size differ from the bitmap's pixels:
		// a 1000 px bitmap shown as a 500-unit drawable gives a scale of 2, so an area starting at
		// 100 starts at pixel 200.
		float scaleX = (float) bitmap.getWidth() / drawable.getIntrinsicWidth();
		float scaleY = (float) bitmap.getHeight() / drawable.getIntrinsicHeight();
		Rect source = new Rect(Math.round(area.left * scaleX), Math.round(area.top * scaleY), Math.round(area.right * scaleX), Math.round(area.bottom * scaleY));
		// Clips the rounded rectangle to the bitmap; with no overlap there is nothing to copy.
		if (!source.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
			return null;
		}
		Bitmap cropped = Bitmap.createBitmap(source.width(), source.height(), Bitmap.Config.ARGB_8888);
		new Canvas(cropped).drawBitmap(bitmap, source, new Rect(0, 0, source.width(), source.height()), null);
		return cropped;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The image moves when the view's size changes, so the frame is built again from the new
		// bounds.
		frame.setEmpty();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null) {
			return;
		}
		RectF image = imageBounds();
		RectF crop = frame();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x99000000);
		// Four bands dim the image outside the frame: full width above and below the frame, and
		// between those, the parts to its left and right.
		canvas.drawRect(image.left, image.top, image.right, crop.top, paint);
		canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, paint);
		canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, paint);
		canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(3);
		canvas.drawRect(crop, paint);
		// && binds tighter than ||, so mode 1 draws guidelines only while a corner or the inside
		// of the frame is held.
		if (guidelines == GUIDELINES_ON || guidelines == GUIDELINES_ON_TOUCH && (moving || corner >= 0)) {
			paint.setStrokeWidth(1);
			for (int i = 1; i < 3; i++) {
				// Lines at one and two thirds: a frame from 0 to 300 gets lines at 100 and 200.
				float x = crop.left + crop.width() * i / 3, y = crop.top + crop.height() * i / 3;
				canvas.drawLine(x, crop.top, x, crop.bottom, paint);
				canvas.drawLine(crop.left, y, crop.right, y, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			// Without a bitmap, touches pass on to other views.
			return false;
		}
		RectF crop = frame();
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			corner = -1;
			// Corners: 0 top left, 1 top right, 2 bottom left, 3 bottom right.
			for (int i = 0; i < 4 && corner < 0; i++) {
				// A corner is hit within handleSize on both axes. Bit 0 of i chooses left or right
				// and i < 2 chooses top, and on a small frame the first hit wins.
				if (Math.abs(x - ((i & 1) == 0 ? crop.left : crop.right)) < handleSize && Math.abs(y - (i < 2 ? crop.top : crop.bottom)) < handleSize) {
					corner = i;
				}
			}
			// A press that is neither on a corner nor inside the frame does nothing until the next
			// press.
			moving = corner < 0 && crop.contains(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			RectF image = imageBounds();
			if (moving) {
				// The delta is clamped so no edge leaves the image: with the frame's right edge at
				// 290 and the image's at 300, a drag of 25 moves the frame by 10.
				crop.offset(Math.max(image.left - crop.left, Math.min(x - lastX, image.right - crop.right)),
						Math.max(image.top - crop.top, Math.min(y - lastY, image.bottom - crop.bottom)));
			} else if (corner >= 0) {
				resize(image, x, y);
			}
			break;
		default:
			// Up or cancel ends the drag, which also hides guidelines shown only on touch.
			corner = -1;
			moving = false;
		}
		// Stored on every event, so the down position is the base of the first move.
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}

	/**
	 * Moves the touched corner to (x, y) within the image while the opposite corner stays.
	 */
	private void resize(RectF image, float x, float y) {
		// A sign of -1 means the touched corner is on the left or the top; the anchor is the
		// opposite edge, which stays put.
		float signX = (corner & 1) == 0 ? -1 : 1, signY = corner < 2 ? -1 : 1;
		float anchorX = signX < 0 ? frame.right : frame.left, anchorY = signY < 0 ? frame.bottom : frame.top;
		float maxWidth = signX < 0 ? anchorX - image.left : image.right - anchorX;
		float maxHeight = signY < 0 ? anchorY - image.top : image.bottom - anchorY;
		// Each side is at least two handles long but never reaches past the image: with the anchor
		// at 300 and the finger at 120, the top-left corner gives a width of 180.
		float width = Math.min(Math.max(signX * (x - anchorX), handleSize * 2), maxWidth);
		float height = Math.min(Math.max(signY * (y - anchorY), handleSize * 2), maxHeight);
		if (fixedAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
			height = width * aspectRatioY / aspectRatioX;
			// With 4:3 and a width of 200, the height is 150; if only 120 fits, the height becomes
			// 120 and the width 160.
			if (height > maxHeight) {
				height = maxHeight;
				width = height * aspectRatioX / aspectRatioY;
			}
		}
		// min and max keep the rectangle ordered, whichever side the anchor is on.
		frame.set(Math.min(anchorX, anchorX + signX * width), Math.min(anchorY, anchorY + signY * height),
				Math.max(anchorX, anchorX + signX * width), Math.max(anchorY, anchorY + signY * height));
	}

	/**
	 * The crop frame in view coordinates; at first the largest frame of the aspect ratio, when it
	 * is fixed, centred on the image, otherwise the whole image.
	 */
	private RectF frame() {
		if (frame.isEmpty()) {
			RectF image = imageBounds();
			float width = image.width(), height = image.height();
			if (fixedAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
				// Compares the ratios without dividing: a 400 by 300 image at 1:1 has 400 > 300,
				// so the frame is 300 by 300.
				if (width * aspectRatioY > height * aspectRatioX) {
					width = height * aspectRatioX / aspectRatioY;
				} else {
					height = width * aspectRatioY / aspectRatioX;
				}
			}
			frame.set(image.centerX() - width / 2, image.centerY() - height / 2, image.centerX() + width / 2, image.centerY() + height / 2);
		}
		return frame;
	}

	private RectF imageBounds() {
		Drawable drawable = getDrawable();
		RectF bounds = new RectF(0, 0, drawable == null ? 0 : drawable.getIntrinsicWidth(), drawable == null ? 0 : drawable.getIntrinsicHeight());
		// Maps the drawable's intrinsic rectangle through the image matrix to where FIT_CENTER
		// draws it; without a drawable, the result is an empty rectangle at the padding corner.
		getImageMatrix().mapRect(bounds);
		bounds.offset(getPaddingLeft(), getPaddingTop());
		return bounds;
	}
}
