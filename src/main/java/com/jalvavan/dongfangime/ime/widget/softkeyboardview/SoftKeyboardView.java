/*
 * Draws a SoftKeyboard's rows of keys and turns touch events into key presses, repeats, swipes and
 * popup-key presses passed to a KeyEventListener. A down event goes through selectKeyAt, which
 * picks currentKey, plays feedback and may show the KeyBalloon. Moves go through updateKeyAt or
 * set the cancelled and swiping flags, and the up event dispatches a swipe, a popup key or a
 * normal key depending on those flags. Touch handling collects changed keys in dirtyRect and
 * invalidates; onDraw repaints the pressed state from keyPressed and currentKey, then empties
 * dirtyRect. A keyboard must be set through loadKeyboard before touches arrive, since selection
 * reads softKeyboard.
 */
package com.jalvavan.dongfangime.ime.widget.softkeyboardview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.ImeLayoutMetrics;
import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.dongfangime.ime.InputModeManager;
import com.jalvavan.dongfangime.ime.KeySoundPlayer;
import com.jalvavan.dongfangime.ime.SkinResources;
import com.jalvavan.dongfangime.ime.widget.KeyBalloon;
import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.framework.utils.CommonUtils;
import com.jalvavan.framework.utils.VibratorUtils;
import com.jalvavan.framework.utils.Logger;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardView extends View {
	/**
	 * Move events within this many pixels of the last accepted point on both axes are dropped
	 * before any state changes.
	 */
	private static final int SWIPE_BALLOON_SUPRESSION = 6;
	Context context;
	/**
	 * Key under the active touch; drawKey paints it pressed only while keyPressed is also true.
	 */
	SoftKey currentKey;
	private Drawable languageKeyIcon;

	private KeyEventListener listener;
	private Paint textPaint;
	/**
	 * Y positions of move events at or above the current key's bottom; more than two of them
	 * enable the top-label balloon and swipe dispatch.
	 */
	private List swipePoints;
	private RepeatHandler repeatHandler;
	private LongPressRunnable longPressRunnable;
	private KeySoundPlayer soundPlayer;
	private KeyBalloon balloonPopup;
	private int balloonGap;
	private int balloonOffset[];
	private int oneDip;


	private float primaryTextSize, secondaryTextSize;
	private int keyPadding;

	/**
	 * Accumulates the rectangles of keys whose pressed look changed so one invalidate covers all
	 * of them; onDraw empties it.
	 */
	private Rect dirtyRect;

	private boolean selfAdaptiveRects;
	private SoftKeyboard softKeyboard;
	private boolean dimmed;
	private boolean keyPressed;
	/**
	 * When set, the up event releases the key without dispatching it.
	 */
	volatile boolean cancelled;
	/**
	 * Set when the balloon shows a key's top label, so the up event dispatches a popup key instead
	 * of a normal key.
	 */
	private volatile boolean popupShown;
	private boolean qwerty;
	private boolean nightMode;
	private boolean swiping;
	/**
	 * -1 leaves key background alpha untouched; any other value is applied to each background
	 * before drawing.
	 */
	private int keyAlpha;
	private SkinResources skinManager;
	private KeyStyle keyStyles[];

	private ImeSettings keySettings;
	private int lastTouchX;
	private int lastTouchY;
	private float keyLabelTopSpace;
	private float topLabelSpace;
	/**
	 * X of the down event; a move 50 pixels or more away from it horizontally cancels the press.
	 */
	private int touchDownX;
	volatile boolean touching;
	long lastDotTime;

	public SoftKeyboardView(Context context, AttributeSet attr) {
		super(context, attr);
		keyPressed = false;
		balloonOffset = new int[2];
		dirtyRect = new Rect();
		touching = false;
		cancelled = false;
		popupShown = false;
		selfAdaptiveRects = true;
		nightMode = false;
		swiping = false;
		this.context = context;
		soundPlayer = KeySoundPlayer.getInstance(this.context);
		keySettings = ImeSettings.getInstance(this.context);
		skinManager = SkinResources.getInstance(this.context);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		
		swipePoints = new ArrayList();
		repeatHandler = new RepeatHandler(this);
		longPressRunnable = new LongPressRunnable(this);
		balloonGap = 0;
		balloonPopup = new KeyBalloon(this.context, this,
				MeasureSpec.AT_MOST);

		keyLabelTopSpace = ResourceUtils.getDimension(this.context,
				R.dimen.skb_keyLabelAndTopLabel_space);

		topLabelSpace = ResourceUtils.getDimension(this.context,
				R.dimen.skb_topLabelAndTop_space);


		keyStyles = skinManager.getSoftKeyStyles();

		keyAlpha = skinManager.getSkinAlpha();
		oneDip = ResourceUtils.getDimensionPixelSize(this.context, R.dimen.oneDip);
		// Room kept free inside each key for labels and icons, half of it on each side.
		keyPadding = 12 * oneDip;

		// Runs last because it reads the context to compute primaryTextSize and secondaryTextSize.
		setIsQwerty(true);

	}

	/**
	 * Paints one key: its style background, then either an icon or its label with an optional top
	 * label, using pressed colors only for currentKey while keyPressed holds. The insets shrink
	 * the background on each side so neighbouring keys show gaps.
	 */
	private void drawKey(Canvas canvas, SoftKey key, int keyLeftInset,
			int keyTopInset) {
		Drawable keyBgDrawable;
		if (keyPressed && key == currentKey) {
			keyBgDrawable = keyStyles[key.getStyleIndex()].getPressedBackground();
		} else {
			keyBgDrawable = keyStyles[key.getStyleIndex()].getNormalBackground();
		}
		if (keyBgDrawable != null) {
			if (keyAlpha != -1) {
				keyBgDrawable.setAlpha(keyAlpha);
			}
			keyBgDrawable.setBounds(key.left + keyLeftInset, key.top + keyTopInset,
					key.right - keyLeftInset, key.bottom - keyTopInset);
			keyBgDrawable.draw(canvas);
		}

		// Draw the label
		String keyText = key.getLabel();
		Drawable keyIcon = key.getIcon();

		// For key code -4 the icon given to setLanguageKeyIcon replaces the key's own icon and is
		// drawn untinted.
		if (key.getKeyCode() == -4 && languageKeyIcon != null) {
			keyIcon = languageKeyIcon;
		} else {
			if (keyIcon != null) {
				// Style 0 icons are recolored with style 0's text color for the current pressed
				// state; icons of other styles go through createBrushDrawable.
				if (key.getStyleIndex() == 0) {
					if (keyPressed && key == currentKey) {
						keyIcon = skinManager
								.createColoredDrawable(BitmapUtils
										.toBitmap(keyIcon),
										keyStyles[0].getPressedTextColor());

					} else {
						keyIcon = skinManager
								.createColoredDrawable(BitmapUtils
										.toBitmap(keyIcon),
										keyStyles[0].getNormalTextColor());
					}
				} else {
					keyIcon = skinManager.createBrushDrawable(
							BitmapUtils.toBitmap(keyIcon), 0);
				}
			}
		}

		// Centers the icon in the key minus half the padding on each side; an icon larger than
		// that area is squeezed to fit because negative margins clamp to 0. Example: an area 81
		// wide and an icon 50 wide give l 15 and r 16.
		if (keyIcon != null) {
			int halfPadding = keyPadding / 2;
			Rect iconBounds = new Rect(key.left
					+ halfPadding, key.top, key.right - halfPadding, key.bottom);
			int l = (iconBounds.width() - keyIcon.getIntrinsicWidth()) / 2;
			if(l < 0)
				l = 0;
			int r = iconBounds.width() - keyIcon.getIntrinsicWidth() - l;
			if(r < 0)
				r = 0;
			int t = (iconBounds.height() - keyIcon.getIntrinsicHeight()) / 2;
			if(t < 0)
				t = 0;
			int b = iconBounds.height() - keyIcon.getIntrinsicHeight() - t;
			if(b < 0)
				b = 0;
			Rect bounds = new Rect(iconBounds.left + l,
					iconBounds.top + t, iconBounds.right - r,
					iconBounds.bottom - b);
			keyIcon.setBounds(bounds);
			keyIcon.draw(canvas);
		} else if (keyText != null) {
			String zhuyin = key.getTopLabel();

			// The main label size is fitted to the key width minus padding, starting from
			// primaryTextSize.
			float topLabelTextSize = CommonUtils.getFitTextSize(keyText,
					key.width() - keyPadding, primaryTextSize);

			float baseline;
			if (zhuyin != null)
			{
				if (keyPressed && key == currentKey) {
					textPaint.setColor(keyStyles[key.getStyleIndex()].getPressedTopLabelColor());
				} else {
					textPaint.setColor(keyStyles[key.getStyleIndex()].getNormalTopLabelColor());
				}
				textPaint.setTextSize(topLabelTextSize);
				Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
				final float topLabelHeight = fm.descent - fm.ascent;

				float zhuyinTextSize = CommonUtils.getFitTextSize(zhuyin,
						key.width() - keyPadding, secondaryTextSize);
				if (qwerty) {
					zhuyinTextSize *= 1.2f;
				}
				textPaint.setTextSize(zhuyinTextSize);
				Paint.FontMetricsInt zhuyinFm = textPaint.getFontMetricsInt();
				final float zhuyinHeight = zhuyinFm.descent - zhuyinFm.ascent;

				// The main label is centered vertically unless that leaves too little room above
				// it for the top label and its gaps, in which case it is pushed down. Example: key
				// height 100 and label height 40 give topSpace 30; with topLabelSpace 4, top label
				// height 30 and keyLabelTopSpace 6 the limit becomes 40.
				final float topSpace = ((key.height() - topLabelHeight) / 2);
				final float topLabelAndZhuyinSpace = topLabelSpace + zhuyinHeight
						+ keyLabelTopSpace;
				float topSpaceLimit = topSpace < topLabelAndZhuyinSpace ? topLabelAndZhuyinSpace
						: topSpace;

				// Puts the top label's descent keyLabelTopSpace above the main label's top edge,
				// centered horizontally.
				final float zhuyinBaseline = key.top + topSpaceLimit
						- keyLabelTopSpace - zhuyinFm.descent;
				final float zhuyinX = key.left
						+ (key.width() - textPaint.measureText(zhuyin)) / 2;

				// A "." top label is drawn 6 pixels higher than other top labels.
				if (zhuyin.equals(".")) {

					canvas.drawText(zhuyin, zhuyinX, zhuyinBaseline - 6, textPaint);
				} else {
					canvas.drawText(zhuyin, zhuyinX, zhuyinBaseline, textPaint);
				}

				textPaint.setTextSize(topLabelTextSize);
				Paint.FontMetricsInt topLabelFm = textPaint.getFontMetricsInt();

				// Ascent is negative, so subtracting it puts the main label's top edge
				// topSpaceLimit below the key top.
				baseline = topSpaceLimit + key.top
						- topLabelFm.ascent;

			} else {
				textPaint.setTextSize(topLabelTextSize);
				Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
				final int labelHeight = fm.descent - fm.ascent;
				// Centers the label's ascent-to-descent box vertically in the key.
				baseline = (key.height() - labelHeight) / 2.0F + key.top
						- fm.ascent;
			}

			if (keyPressed && key == currentKey) {
				textPaint.setColor(keyStyles[key.getStyleIndex()].getPressedTextColor());
			} else {
				textPaint.setColor(keyStyles[key.getStyleIndex()].getNormalTextColor());
			}
			// Chinese labels are enlarged by 1.4 only while the current input mode equals
			// 838860800.
			int mode = InputModeManager.getInstance().getCurrentMode();
			if (mode == 838860800) {
				if (CommonUtils.isChinese(keyText))
					textPaint.setTextSize(textPaint.getTextSize() * 1.4f);

			}
			final float centerX = key.left
					+ (key.width() - textPaint.measureText(keyText)) / 2;

			canvas.drawText(keyText, centerX, baseline, textPaint);
		}

	}

	/**
	 * Forcing dismisses first so the balloon is shown anew; otherwise a visible balloon is only
	 * moved to the new offset at its current size.
	 */
	private void showBalloon(KeyBalloon balloon, int inputOffset[],
			boolean force) {
		if (force) {
			balloon.dismissDelayed(0);
		}
		if (!balloon.isShowing()) {

			Logger.debug("SoftKeyboardView", "delayedShow this " + this
					+ ", balloon = " + balloon);
			balloon.showDelayed(0, inputOffset);
		} else {
			balloon.updateDelayed(0, inputOffset, balloon.getWidth(),
					balloon.getHeight());
		}
	}

	private void dispatchPopupKey(SoftKey key) {
		if (key != null && listener != null)
			listener.onPopupKeyPressed(key);
	}

	void dispatchKey(SoftKey key, int modifiers) {
		if (key != null && listener != null)
			listener.onKeyPressed(key, modifiers);
	}

	/**
	 * Shows the balloon for currentKey above the key; isPopKey shows the key's top label instead
	 * of its label and sets popupShown so the up event dispatches a popup key. Keys with neither a
	 * top label nor a popup icon get no balloon, and a popup icon takes precedence over text.
	 * currentKey must be non-null.
	 */
	void showKeyBalloon(boolean isPopKey) {
		nightMode = ImeSettings.getInstance(context).isNightMode();

		if (currentKey.getTopLabel() == null && currentKey.getPopupIcon() == null) {
			return;
		}
		ImeLayoutMetrics instance = ImeLayoutMetrics.getInstance(context);

		setBalloonBackground(nightMode);

		int width = instance.getBalloonWidth();

		int height = instance.getBalloonHeight();

		float textSize = instance.getBalloonTextSize(currentKey.keyInfo
				.getId() != 0);


		Drawable pic = currentKey.getPopupIcon();
		if (pic != null) {
			balloonPopup.setBalloonIcon(pic, width, height);

		} else {
			int color = keyStyles[currentKey.getStyleIndex()].getBalloonColor();
			if (nightMode) {
				color = ResourceUtils.getColor(context, R.color.translucence);
			}
			String keyText = currentKey.getLabel();

			if (isPopKey) {
				keyText = currentKey.getTopLabel();
				popupShown = true;
			}

			// Balloon text uses three quarters of the metric size, e.g. 40 becomes 30.
			balloonPopup.setBalloonText(keyText, textSize - textSize / 4,
					currentKey.isBalloonEnabled(), color, width, height);
		}

		// Centers the balloon over the key: a balloon 120 wide over a key 80 wide gives halfDeltaX
		// 20, so it starts 20 pixels left of the key, and it sits balloonGap above the key's top.
		int halfDeltaX = (balloonPopup.getWidth() - currentKey.width()) / 2;

		balloonOffset[0] = getPaddingLeft() + currentKey.left - halfDeltaX;

		balloonOffset[1] = getPaddingTop() + currentKey.top
				- balloonPopup.getHeight() - balloonGap;

		showBalloon(balloonPopup, balloonOffset, false);

		// During a swipe the balloon is moved to each recorded y in turn, ending with its top two
		// balloon heights above the latest point.
		if (swipePoints != null && swipePoints.size() > 0) {

			int y;
			Integer axisY = null;

			for (int i = 0; i < swipePoints.size(); i++) {
				axisY = (Integer) swipePoints.get(i);
				y = axisY.intValue();

				balloonOffset[1] = y - balloonPopup.getHeight() * 2;
				showBalloon(balloonPopup, balloonOffset, false);
			}
		} else if (cancelled) {

			// After a cancelled press with no swipe points, both flags are cleared and the balloon
			// text reverts to the plain label in the translucent color.
			popupShown = false;
			cancelled = false;

			balloonPopup.setBalloonText(currentKey.getLabel(), textSize - textSize / 4,
					currentKey.isBalloonEnabled(), ResourceUtils.getColor(context, R.color.translucence), width,
					height);

		}
	}

	/**
	 * Resizes the keyboard now only if the view is already laid out; otherwise onSizeChanged
	 * resizes it later. Null returns false and keeps the previous keyboard.
	 */
	private boolean setKeyboard(SoftKeyboard k) {
		if (k == null) {
			return false;
		} else {
			softKeyboard = k;
			if (getWidth() > 0) {
				k.resize(getWidth(), getHeight());
			}
			Drawable bkg = k.getBackground();
			if (bkg != null) {
				setBackgroundDrawable(bkg);
			}
			return true;
		}
	}

	private void dispatchSwipe(SoftKey key) {
		if (key != null && listener != null)
			listener.onKeySwiped(key);
	}

	private void vibrate() {
		if (keySettings == null)
			return;
		if (keySettings.isKeyVibrate()) {
			VibratorUtils.vibrate(context, keySettings.getKeyVibrateTime());
		}

	}

	private void playKeySound() {
		if (keySettings == null)
			return;
		if (keySettings.isKeySound()) {
			soundPlayer.playKeyDown(keySettings.getKeySoundVolume());
		}
	}

	/**
	 * Night mode uses a fixed resource; otherwise a rounded rectangle of radius 10 in a skin
	 * background color is built on each call.
	 */
	private void setBalloonBackground(boolean nightMode) {
		if (nightMode) {
			balloonPopup.setBalloonBackgroundResource(R.drawable.key_balloon_night_bg);
		} else {
			Drawable d;
			d = BitmapUtils.createRoundRectDrawable(10,10, 10, 10, skinManager.getBgColor(15));
			balloonPopup.setBalloonBackground(d);
		}

	}

	/**
	 * Clears the pressed state, repaints the key and dismisses the balloon after 30 ms. Returns
	 * currentKey only when the padding-adjusted point still lies inside it, else null.
	 */
	public SoftKey releaseKeyAt(int x, int y) {
		SoftKey rs = null;
		keyPressed = false;

		if (currentKey != null) {

			dirtyRect.union(currentKey.left, currentKey.top, currentKey.right,
					currentKey.bottom);

			invalidate(dirtyRect);
			if (balloonPopup != null) {
				balloonPopup.dismissDelayed(30);
			}

			if (currentKey.contains(x - getPaddingLeft(), y
					- getPaddingTop())) {
				rs = currentKey;
			}

		}

		return rs;
	}

	/**
	 * Finds the key at the point and makes it current. Sound and vibration play only for a down
	 * press, not when a move slides onto a new key. If a move finds the same key again, it is
	 * returned with keyPressed left false and nothing else changes.
	 */
	public SoftKey selectKeyAt(int x, int y, boolean isMoving) {
		int popMode;
		keyPressed = false;
		boolean sameKey;

		if (isMoving) {
			SoftKey temp = softKeyboard.findKey(x, y);
			sameKey = (temp == currentKey) ? true : false;
			currentKey = temp;
		} else {
			sameKey = false;
			currentKey = softKeyboard.findKey(x, y);
		}

		if (!sameKey && currentKey != null) {
			keyPressed = true;
			popupShown = false;
			if (!isMoving) {
				playKeySound();
				vibrate();
			}

			// Auto-repeat runs for repeatable keys and for keys labelled "."; it is stopped before
			// starting so only one repeat runs.
			if (!currentKey.isRepeatable()
					&& (StringUtils.isEmpty(currentKey.getLabel()) || !currentKey
							.getLabel().equals("."))) {
				repeatHandler.stopRepeat();
			} else {
				repeatHandler.stopRepeat();
				repeatHandler.startRepeat();
			}

			// Unioned with any rectangle already collected, such as the previous key added by
			// updateKeyAt, so both repaint.
			dirtyRect.union(currentKey.left, currentKey.top,
					currentKey.right, currentKey.bottom);

			invalidate(dirtyRect);

			// With qwerty, balloons show unless the key prompt setting is "3"; otherwise they show
			// only when it is "2". Either way the key must have balloons enabled, and Chinese
			// labels never show one.
			if (this.qwerty == true) {
				popMode = currentKey.isBalloonEnabled()
						&& !keySettings.getKeyPrompt().equals("3") ? 1 : 0;
			} else {
				popMode = currentKey.isBalloonEnabled()
						&& keySettings.getKeyPrompt().equals("2") ? 1 : 0;

			}

			nightMode = ImeSettings.getInstance(context)
					.isNightMode();

			String temp = currentKey.getLabel();
			if (!StringUtils.isEmpty(temp) && CommonUtils.isChinese(temp)) {
				popMode = 0;
			}

			if (popMode != 0) {
				showKeyBalloon(false);

			} else if (!StringUtils.isEmpty(currentKey.text)
					&& currentKey.text.equals(".")) {
				// A "." key without a balloon records when it was pressed and leaves the balloon
				// as it is.
				lastDotTime = System.currentTimeMillis();
			} else {
				balloonPopup.dismissDelayed(0);

			}

		}

		return currentKey;

	}

	public void dismissBalloon() {
		if (balloonPopup != null) {
			Logger.debug("SoftKeyboardView",
					"dismissBalloon() this " + this + ", mBalloonPopup = "
							+ balloonPopup);
			balloonPopup.dismissDelayed(0);
		}
	}

	/**
	 * Acts only while a key is pressed. It repaints the collected dirty area, or the current key's
	 * rectangle if nothing was collected, or the whole view when there is no current key. It then
	 * stops repeat and dismisses the balloon after delayMillis.
	 */
	public void releasePressedKey(long delayMillis) {
		if (keyPressed) {
			keyPressed = false;
			if (currentKey != null) {
				if (dirtyRect.isEmpty()) {
					dirtyRect
							.set(currentKey.left, currentKey.top,
									currentKey.right, currentKey.bottom);
				}
				invalidate(dirtyRect);

			} else {
				invalidate();
			}
			if (repeatHandler != null)
				repeatHandler.stopRepeat();
			balloonPopup.dismissDelayed(delayMillis);
		}
	}

	public void setToggleStates(ToggleStates states) {
		if (softKeyboard != null) {
			softKeyboard.setToggleStates(states);
			invalidate();
		}
	}


    /**
     * keyboardMode serves as both the cache id and the mode, so each mode maps to one cached
     * keyboard sized to the screen width and keyboard body height. Returns false without a context
     * or when no keyboard loads.
     */
    public boolean loadKeyboard(int keyboardMode) {
        if (context == null) {
            return false;
        } else {
            ImeLayoutMetrics instance = ImeLayoutMetrics.getInstance(this.context);
            SoftKeyboard keyboard = SkinCache.getInstance().loadKeyboard(keyboardMode, keyboardMode, instance.getScreenWidth(), instance.getKeyboardBodyHeight(), this.context);
            return setKeyboard(keyboard);
        }
    }


	/**
	 * While the point stays in currentKey, that key is returned unchanged. Otherwise the old key's
	 * rectangle is queued for repaint and the key under the point is selected, which may be null.
	 */
	public SoftKey updateKeyAt(int x, int y) {
		SoftKey key;

		if (currentKey == null) {

			key = null;
		} else if (currentKey
				.contains(x - getPaddingLeft(),
						y - getPaddingTop())) {
			key = currentKey;
		} else {
			dirtyRect.union(currentKey.left,
					currentKey.top, currentKey.right,
					currentKey.bottom);

			key = selectKeyAt(x, y, true);

		}

		return key;
	}

	public void cancelPress() {
		if (repeatHandler != null)
			repeatHandler.stopRepeat();
		dismissBalloon();

	}

	public ToggleStates getCurrentToggleStates() {
		return softKeyboard == null ? null : softKeyboard.getToggleStates();
	}

	public SoftKeyboard getSoftKeyboard() {
		return softKeyboard;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (softKeyboard != null) {
			// Key rectangles are relative to the padded content area, matching the padding
			// subtracted in the touch tests.
			canvas.translate(getPaddingLeft(), getPaddingTop());

			SoftKey softKey;
			final int keyRow = softKeyboard.getRowCount();
			final int keyLeftInset = softKeyboard
					.getKeyXMargin(context);
			final int keyTopInset = softKeyboard
					.getKeyYMargin(context);
			for (int i = 0; i < keyRow; i++) {
				KeyRow row = softKeyboard.getRow(i);
				if (row != null) {
					List list = row.keys;
					final int count = list.size();
					for (int j = 0; j < count; j++) {
						softKey = (SoftKey) list.get(j);
						// With self-adaptive rects each key recomputes its rectangle from the
						// current view size before drawing.
						if (selfAdaptiveRects)
							softKey.updateRect(getWidth(), getHeight());
						drawKey(canvas, softKey, keyLeftInset,
								keyTopInset);
					}
				}
			}
			if (dimmed) {
				// Overlays translucent black (alpha 0xA0) over the whole view.
				textPaint.setColor(0xA0000000);
				canvas.drawRect(0.0F, 0.0F, getWidth(), getHeight(),
						textPaint);
			}
			dirtyRect.setEmpty();

		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (softKeyboard != null) {
			softKeyboard.resize(w, h);
		}
	}

	@Override
	protected void onMeasure(int i, int j) {
		super.onMeasure(i, j);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (event != null) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// The reference point moves only on accepted events, so slow drift is accepted once it
			// exceeds 6 pixels on either axis.
			if (event.getAction() == MotionEvent.ACTION_MOVE
					&& Math.abs(x - lastTouchX) <= SWIPE_BALLOON_SUPRESSION
					&& Math.abs(y - lastTouchY) <= SWIPE_BALLOON_SUPRESSION) {
				return true;
			}
			lastTouchX = x;
			lastTouchY = y;
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				swiping = false;
				touchDownX = (int) event.getX();
				// Releases any key left pressed by an earlier gesture, then resets the flags
				// before selecting the key under the finger.
				releasePressedKey(0);
				touching = true;
				cancelled = false;
				currentKey = null;

				selectKeyAt(x, y, false);

				break;
			case MotionEvent.ACTION_UP:

				repeatHandler.stopRepeat();
				touching = false;
				// A swipe is dispatched after more than two recorded points with swiping set, when
				// the key has a top label or balloons enabled; setting cancelled then skips the
				// normal dispatch below.
				if (swipePoints.size() > 2 && swiping
						&& (currentKey.getTopLabel() != null || currentKey
								.isBalloonEnabled())) {
					dispatchSwipe(currentKey);
					cancelled = true;
					swiping = false;
				}
				swipePoints.clear();

				if (cancelled) {
					releasePressedKey(0);
				} else {
					// Repaints and hides the balloon; its return value is not used, so currentKey
					// is dispatched, as a popup key when its top label was shown.
					releaseKeyAt(x, y);
					if (popupShown) {
						dispatchPopupKey(currentKey);
					} else {
						dispatchKey(currentKey, 0);
					}
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				repeatHandler.stopRepeat();
				touching = false;
				swipePoints.clear();
				releasePressedKey(0);
				break;

			case MotionEvent.ACTION_MOVE:
				// Moves outside the view or without a current key are ignored.
				if (x >= 0 && x < getWidth() && y >= 0 && y < getHeight()
						&& currentKey != null) {

					if (Math.abs(x - touchDownX) >= 50) {
						Logger.debug("kbtrace",
								"sbk ACTION_MOVE  mTouchDownX = "
										+ touchDownX + ", x = " + x);
						cancelled = true;
					}

					if (y <= currentKey.bottom) {
						swipePoints.add(y);
					}

					int detectType = currentKey.getTouchRegion(x
							- getPaddingLeft(), y
							- getPaddingTop());
					// mid is the key's vertical center, e.g. top 100 and bottom 180 give 140.
					int dist = currentKey.bottom - currentKey.top;
					int dist2 = dist / 2;
					int mid = currentKey.top + dist2;

					// Regions are checked in order. The swipe region cancels, marks a swipe and
					// runs the long-press action synchronously. Otherwise more than two recorded
					// points with the finger in the key's upper half show the top-label balloon
					// and mark a swipe. Otherwise the outside region always cancels, and the edge
					// region cancels only while touching.
					if (detectType == currentKey.swipeRegion) {
						cancelled = true;
						swiping = true;
						longPressRunnable.run();
					} else if (swipePoints.size() > 2 && y <= mid) {
						// show the key's top label in the balloon
						showKeyBalloon(true);
						cancelled = true;
						swiping = true;
					} else if (detectType == currentKey.outsideRegion
							|| (detectType == currentKey.edgeRegion)
							&& !cancelled && touching) {
						cancelled = true;
					}

					// Sliding to another key happens only while the press is not cancelled;
					// landing on no key cancels.
					if (!cancelled) {

						updateKeyAt(x, y);

						if (currentKey == null) {
							cancelled = true;
						}

					}
				}
				break;

			}

			// Every non-null event is consumed so the view keeps receiving the rest of the
			// gesture.
			return true;
		}
		return false;
	}

	public void setBallonToKeyGap(int gap) {

		if (gap < 0)
			this.balloonGap = 0;
		else
			this.balloonGap = gap;
	}

	public void setIsKeyRectSelfAdaption(boolean bSelfAdaption) {
		selfAdaptiveRects = bSelfAdaption;
	}

	/**
	 * Recomputes label and top-label sizes for the layout type; they take effect on the next draw.
	 */
	public void setIsQwerty(boolean qwerty) {
		this.qwerty = qwerty;
		ImeLayoutMetrics instance = ImeLayoutMetrics.getInstance(context);
		primaryTextSize = instance
				.getLabelTextSize(this.qwerty);
		secondaryTextSize = instance
				.getTopLabelTextSize(this.qwerty);
	}

	public void setSoftKeyboardViewListener(KeyEventListener keyboardListener) {
		listener = keyboardListener;
	}

	public void setLanguageKeyIcon(Drawable enLangKeyIcon) {
		languageKeyIcon = enLangKeyIcon;
	}

	/**
	 * Null is ignored, keeping the current typeface.
	 */
	public void setTypeface(Typeface typeFace) {
		if (typeFace != null) {
			if (textPaint.getTypeface() != typeFace) {
				textPaint.setTypeface(typeFace);
			}
		}
	}
}
