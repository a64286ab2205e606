/*
 * Holds the keyboard's pixel geometry as a process-wide singleton. update reads the display size
 * when the orientation changes and derives key, bar, label and balloon sizes from it, and the
 * getters return those cached values. The scaled getters multiply by the ratio from
 * HeightRatioManager. The window getters read the visible frame of the InputMethodService set
 * through setInputMethodService. Until update has run with an orientation that differs from the
 * stored one, every size stays 0.
 */
package com.jalvavan.dongfangime.ime;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.view.Display;
import android.view.WindowManager;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.i.HeightRatioManager;
import com.jalvavan.framework.base.LoggingBase;
import com.jalvavan.framework.utils.ResourceUtils;

public class ImeLayoutMetrics extends LoggingBase {
	private static ImeLayoutMetrics instance = null;
	/*
	 * 屏幕宽高
	 */
	private int screenWidth;
	private int screenHeight;
	private float qwertyLabelTextSize;
	private float qwertyTopLabelTextSize;
	private float nineKeyLabelTextSize;
	private float nineKeyTopLabelTextSize;
	private int keyHeight;
	private int topBarHeight;
	private int balloonWidth;
	private int balloonHeight;
	private int balloonTextSize;
	private int smallBalloonTextSize;

	private int minHeight;
	private int maxHeight;
	/**
	 * Starts as an empty Configuration, so the first update whose orientation is set differs from
	 * it and triggers the computation.
	 */
	private Configuration configuration = new Configuration();
	private boolean landscape;
	private Context context;
	private InputMethodService inputMethodService;
	private HeightRatioManager scaleController;

	private ImeLayoutMetrics(Context context) {
		this.context = context;
		scaleController = HeightRatioManager.getInstance(this.context);
	}

	/**
	 * A new instance is built when there is none or its context is null; with no instance and a
	 * null argument this returns null.
	 */
	public static synchronized ImeLayoutMetrics getInstance(Context context) {
		if (null == instance || instance.context == null) {
			if (null != context) {
				instance = new ImeLayoutMetrics(context);
			}
		}
		return instance;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getBalloonTextSize(boolean small) {
		return small ? smallBalloonTextSize : balloonTextSize;
	}

	/**
	 * The context is replaced on every call, but the sizes are recomputed only when the
	 * orientation changed since the last call.
	 */
	public void update(Configuration newConfig, android.content.Context context) {
		this.context = context;
		if (configuration.orientation != newConfig.orientation) {
			WindowManager windowManager = (WindowManager) this.context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			this.screenWidth = display.getWidth();
			this.screenHeight = display.getHeight();
			// sizes below are derived from the shorter screen side
			int shortSide;
			// The taller side decides portrait; for 1080x1920, keyHeight is (int)(1920*0.097)=186,
			// topBarHeight is (int)142.08=142 and shortSide is 1080.
			if (screenHeight > screenWidth) {
				keyHeight = (int) (screenHeight * 0.097f);
				topBarHeight = (int) (screenHeight * 0.074f);
				shortSide = screenWidth;
				landscape = false;
			} else {
				// For 1920x1080, keyHeight is (int)(1080*0.147)=158 and topBarHeight is
				// (int)(1080*0.125)=135; a square screen also lands here.
				keyHeight = (int) (screenHeight * 0.147f);
				topBarHeight = (int) (screenHeight * 0.125f);
				shortSide = screenHeight;
				landscape = true;
			}
			// Three quarters of the current screen height, e.g. 1440 for a height of 1920.
			maxHeight = (int) (0.75f * (float) screenHeight);
			minHeight = ResourceUtils.getDimensionPixelSize(this.context,
					R.dimen.ime_adjustMinHeight);
			// Keeps the ratio manager's orientation in step with the landscape flag computed
			// above.
			scaleController.setPortrait(!landscape);
			// 按键文字大小
			qwertyLabelTextSize = (int) (shortSide * 0.0642f);
			qwertyTopLabelTextSize = (int) (shortSide * 0.031f);
			nineKeyLabelTextSize = (int) (shortSide * 0.0542f);
			nineKeyTopLabelTextSize = (int) (shortSide * 0.0381f);

			// Balloon sizes share the short side, so they match in both orientations, e.g. 1080
			// gives 151 and 91.
			balloonTextSize = (int) (shortSide * 0.14f);
			smallBalloonTextSize = (int) (shortSide * 0.085f);

			balloonWidth = (int) (shortSide * 0.16f);

			balloonHeight = (int) (shortSide * 0.21f);
		}
		// Stores the new configuration so the next call can compare orientations against it.
		configuration.updateFrom(newConfig);
	}

	public void setInputMethodService(InputMethodService service) {
		inputMethodService = service;
	}

	public float getLabelTextSize(boolean qwerty) {
		return qwerty ? qwertyLabelTextSize : nineKeyLabelTextSize;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public float getTopLabelTextSize(boolean qwerty) {
		return qwerty ? qwertyTopLabelTextSize : nineKeyTopLabelTextSize;
	}

	public int getTopBarHeight() {
		return topBarHeight;
	}

	public int getScaledTopBarHeight() {
		return (int) (topBarHeight * scaleController.getHeightRatio());
	}

	public float getDefaultScale() {
		return 1.0f;
	}

	/**
	 * Reads the stored configuration rather than the landscape flag, so it gives 1.0 before the
	 * first update.
	 */
	public float getOrientationScale() {
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return 0.7f;
		}
		return 1.0f;
	}

	public int getKeyHeight() {
		return keyHeight;
	}

	public int getBalloonWidth() {
		return balloonWidth;
	}

	public int getBalloonHeight() {
		return balloonHeight;
	}

	/**
	 * The body is four key rows in both orientations; it returns 0 while the stored orientation is
	 * neither portrait nor landscape.
	 */
	public int getKeyboardBodyHeight() {
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			return keyHeight * 4;
		} else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return keyHeight * 4;
		}
		return 0;
	}

	public int getScaledKeyboardBodyHeight() {
		return (int) (getKeyboardBodyHeight() * scaleController
				.getHeightRatio());
	}

	public boolean isLandscape() {
		return landscape;
	}

	public boolean isPortrait() {
		return !landscape;
	}

	/**
	 * Returns 0 until a service has been set.
	 */
	public int getWindowTop() {
		if (inputMethodService == null) {
			return 0;
		}
		Rect rect = new Rect();
		inputMethodService.getWindow().getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}

	public Rect getWindowVisibleRect() {
		if (inputMethodService == null) {
			return null;
		}
		Rect rect = new Rect();
		inputMethodService.getWindow().getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		return rect;
	}

	public int getWindowVisibleHeight() {
		Rect rect = getWindowVisibleRect();
		// Falls back to the full screen height when no service is set.
		return null == rect ? screenHeight : rect.height();
	}

	public int getTotalHeight() {
		// Unscaled sum, e.g. 142 + 186*4 = 886 for a 1080x1920 portrait screen.
		return getTopBarHeight() + getKeyboardBodyHeight();
	}

	public int getScaledTotalHeight() {
		return (int) (getTotalHeight() * scaleController.getHeightRatio());
	}

	public int getEighthWidth() {
		return (int) (0.125f * screenWidth);
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public int getMinHeight() {
		return minHeight;
	}
}
