/*
 * Draws a draggable box whose top edge sits offset pixels above the view's bottom. An arrow icon
 * is centred on that edge, and a "restore default" button and a "finish" button are centred inside
 * the box. setRange supplies the default, starting, largest and smallest offsets. onDraw clamps
 * offset into that range for display only, and records boxTop and both button rectangles, which
 * onTouchEvent then hit-tests. Dragging near the edge changes offset; on release the offset is
 * clamped and message 1 goes to handler, while releasing the finish button sends message 2.
 */
package com.jalvavan.dongfangime.ime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.base.BaseView;
import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.framework.utils.ResourceUtils;

/**顶部调节键盘按钮区域*/
public class AdjustTopView extends BaseView {
	/**
	 * One paint serves both button labels; onDraw sets its colour right before each label is
	 * drawn, so each colour change must stay ahead of its drawText call.
	 */
	private Paint textPaint;
	/**
	 * Taken once at the text size set in init; button height and label baseline are both derived
	 * from descent minus ascent.
	 */
	private Paint.FontMetricsInt fontMetrics;
	/**
	 * Package-private like offset and savedOffset, so classes in this package can reach it; it is
	 * assigned through setListener.
	 */
	AdjustListener listener;
	/**
	 * Gets message 1 when an offset is committed (box release or restore) and message 2 when the
	 * finish button is released, both sent from onTouchEvent.
	 */
	private Handler handler = new AdjustTopHandler(this);

	/** 当前偏移值 */
	int offset;
	/** 保存偏移值 */
	int savedOffset;
	/** 最大偏移值 */
	private int maxOffset;
	/** 最小偏移值 */
	private int minOffset;
	/** 默认偏移值 */
	private int defaultOffset;

	
	// Box
	private Drawable boxNormalBg;
	private Drawable boxPressBg;
	/**
	 * Shown only while the box is pressed and the drawn offset sits on a bound.
	 */
	private Drawable boxCrossBorderBg;
	private Drawable arrowsIconNormal;
	private Drawable arrowsIconPress;
	/**
	 * Chosen when pressed at the upper bound; onDraw also requires this one to be non-null before
	 * it will pick the down icon.
	 */
	private Drawable arrowsIconCrossBorderUp;
	private Drawable arrowsIconCrossBorderDown;
	/** 箭头盒子按下状态 */
	private boolean boxPressed;
	/** 记录Touch事件时，Y坐标值 */
	private int touchDownY;
	/** 箭头区域盒子的top位置 */
	private int boxTop;

	// Restore
	private Drawable restoreBtnNormalBg;
	private Drawable restoreBtnPressBg;
	private Drawable restoreBtnUnableBg;
	private int restoreBtnNormalTextColor;
	private int restoreBtnPressTextColor;
	/**
	 * Change it through setRestoreBtnText so that restoreBtnTextWidth is measured again.
	 */
	private String restoreBtnText;
	/** 恢复默认按钮文字宽度 */
	private int restoreBtnTextWidth;
	/**
	 * Recomputed on every onDraw as "clamped offset differs from defaultOffset"; onTouchEvent
	 * ignores the restore button while it is false, so it reflects the last frame drawn.
	 */
	private boolean restoreBtnEnabled;
	/** 恢复默认按钮按下状态 */
	private boolean restoreBtnPressed;
	/** 恢复默认按钮区域位置 */
	private Rect restoreBtnRect;

	// Finish
	private Drawable finishBtnNormalBg;
	private Drawable finishBtnPressBg;
	private int finishBtnTextColor;
	private int finishBtnPressTextColor;
	private String finishBtnText;

	private int finishBtnTextWidth;
	/** “完成”按钮按下状态 */
	private boolean finishBtnPressed;
	/** “完成”按钮区域位置 */
	private Rect finishBtnRect;
	/** 上下按钮边距 */
	private int btnPaddingVertical;
	/** 左右按钮边距 */
	private int btnPaddingHorizontal;

	/**
	 * Gap between the two buttons; it is part of the total width used to centre the pair.
	 */
	private int betweenBtnsSpacing;

	public AdjustTopView(Context context) {
		super(context);
		init();
	}

	public AdjustTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AdjustTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Text size is set on the paint before any label is measured, so the widths match what onDraw
	 * draws. Each width is truncated measureText plus 1 (57.3 becomes 58, 57.0 becomes 58), so the
	 * integer width is never below the measured one.
	 */
	private void init() {
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(ResourceUtils.getDimension(context, R.dimen.adjustTopView_btnTextSize));
		fontMetrics = textPaint.getFontMetricsInt();

		// 箭头盒子
		arrowsIconNormal = ResourceUtils.getDrawable(context, R.drawable.adjusttop_arrows_normal);
		arrowsIconPress = ResourceUtils.getDrawable(context, R.drawable.adjusttop_arrows_normal);
		arrowsIconCrossBorderUp = ResourceUtils.getDrawable(context,
				R.drawable.adjusttop_arrows_cross_up_no_enable);
		arrowsIconCrossBorderDown = ResourceUtils.getDrawable(context,
				R.drawable.adjusttop_arrows_cross_down_no_enable);

		// The three box backgrounds differ only in the third colour argument: normal while idle,
		// press while dragging, cross-border while dragging at a bound.
		boxNormalBg = BitmapUtils.createShapeDrawable(0, 0, 0, 0,
				0x80000000, 4, android.graphics.Color.BLACK,
				10.0f, 10.0f);
		boxPressBg = BitmapUtils.createShapeDrawable(0, 0, 0, 0,
				0x80000000, 4, 0xff64affb, 10.0f,
				10.0f);
		boxCrossBorderBg = BitmapUtils.createShapeDrawable(0, 0, 0, 0,
				0x80000000, 4, android.graphics.Color.RED, 10.0f,
				10.0f);
		boxPressed = false;

		// 恢复
		restoreBtnNormalBg = ResourceUtils.getDrawable(context, R.drawable.adjusttop_btn_normal);
		restoreBtnPressBg = ResourceUtils.getDrawable(context, R.drawable.adjusttop_btn_selected);
		restoreBtnUnableBg = ResourceUtils.getDrawable(context, R.drawable.adjusttop_btn_no_enable);
		restoreBtnNormalTextColor = 0xffffffff;
		restoreBtnPressTextColor = android.graphics.Color.BLUE;
		restoreBtnText = context.getString(R.string.resetDefault);
		restoreBtnTextWidth = (restoreBtnText != null) ? (int) textPaint
				.measureText(restoreBtnText) + 1 : 0;
		restoreBtnPressed = false;
		restoreBtnEnabled = false;
		restoreBtnRect = new Rect();

		// 完成
		finishBtnNormalBg = ResourceUtils.getDrawable(context, R.drawable.adjusttop_btn_normal);
		finishBtnPressBg = ResourceUtils.getDrawable(context, R.drawable.adjusttop_btn_selected);
		finishBtnTextColor = 0xffffffff;
		finishBtnPressTextColor = android.graphics.Color.BLUE;
		finishBtnText = context.getString(R.string.finish);
		finishBtnTextWidth = (finishBtnText != null) ? (int) textPaint
				.measureText(finishBtnText) + 1 : 0;
		finishBtnPressed = false;
		finishBtnRect = new Rect();

		// 按钮间隔距离（统一一样）
		btnPaddingHorizontal = ResourceUtils.getDimensionPixelSize(context,
				R.dimen.adjustTopView_btnLeftRight_padding);
		btnPaddingVertical = ResourceUtils.getDimensionPixelSize(context,
				R.dimen.adjustTopView_btnTopBottom_padding);
		betweenBtnsSpacing = ResourceUtils.getDimensionPixelSize(context,
				R.dimen.adjustTopView_betweenBtns_spacing);
	}

	/**
	 * maxOffset becomes the largest and minOffset the smallest of def, max and min, so swapped
	 * bounds still give a valid range: setRange(200, 250, 100, 400) yields max 400 and min 100.
	 * init becomes offset and savedOffset without clamping.
	 */
	public void setRange(int def, int init, int max, int min) {
		defaultOffset = def;
		offset = init;
		savedOffset = offset;
		maxOffset = def;
		maxOffset = (maxOffset > max) ? maxOffset : max;
		maxOffset = (maxOffset > min) ? maxOffset : min;
		minOffset = def;
		minOffset = (min < minOffset) ? min : minOffset;
		minOffset = (max < minOffset) ? max : minOffset;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int top = offset;
		boolean crossBorder = false;
		// A bound applies only if it is positive (max) or non-negative (min). With the unset value
		// 0, maxOffset never clamps, while minOffset clamps any offset at or below 0. crossBorder
		// is also set when the offset exactly equals a bound.
		if (maxOffset > 0 && top >= maxOffset) {
			top = maxOffset;
			crossBorder = true;
		} else if (minOffset >= 0 && top <= minOffset) {
			top = minOffset;
			crossBorder = true;
		}
		int w = getWidth();
		int h = getHeight();

		// Background of box
		boxTop = (h > top) ? (h - top) : 0;
		Drawable background = boxNormalBg;
		// The cross-border background only replaces the pressed one, so an idle box at a bound
		// still uses boxNormalBg.
		if (boxPressed && boxPressBg != null) {
			background = boxPressBg;
			if (crossBorder && boxCrossBorderBg != null) {
				background = boxCrossBorderBg;
			}
		}
		if (background != null) {
			background.setBounds(0, boxTop, w, h);
			background.draw(canvas);
		}

		// Icon of arrows
		Drawable arrows = arrowsIconNormal;
		if (boxPressed && arrowsIconPress != null) {
			arrows = arrowsIconPress;
			// These are the same tests as the clamp above, so the up icon marks the upper bound
			// and the down icon the lower. A null result is skipped by the check below.
			if (crossBorder && arrowsIconCrossBorderUp != null) {
				if (maxOffset > 0 && offset >= maxOffset) {
					arrows = arrowsIconCrossBorderUp;
				} else if (minOffset >= 0 && offset <= minOffset) {
					arrows = arrowsIconCrossBorderDown;
				}
			}
		}
		if (arrows != null) {
			int arrowW = arrows.getIntrinsicWidth();
			int arrowH = arrows.getIntrinsicHeight();
			// Centred horizontally and vertically centred on boxTop, so half of the icon overhangs
			// above the box.
			int arrowX = (w - arrowW) / 2;
			int arrowY = boxTop - (arrowH / 2);
			arrows.setBounds(arrowX, arrowY, arrowX + arrowW, arrowY + arrowH);
			arrows.draw(canvas);
		}

		// Draw "Restore" button.
		int buttonH = (fontMetrics.descent - fontMetrics.ascent)
				+ (btnPaddingVertical * 2);
		int buttonTotalW = (restoreBtnTextWidth + (btnPaddingHorizontal * 2))
				+ (finishBtnTextWidth + (btnPaddingHorizontal * 2))
				+ betweenBtnsSpacing;

		// Worked example: w 1080, labels 100 and 80, padding 20, spacing 30 give a total of 290,
		// so restore spans 395–535 and finish spans 565–685. The top is centred within the visible
		// box height top.
		restoreBtnRect.left = ((w - buttonTotalW) / 2);
		restoreBtnRect.top = boxTop + ((top - buttonH) / 2);
		restoreBtnRect.right = restoreBtnRect.left
				+ ((restoreBtnTextWidth + (btnPaddingHorizontal * 2)));
		restoreBtnRect.bottom = restoreBtnRect.top + buttonH;

		finishBtnRect.left = restoreBtnRect.right + betweenBtnsSpacing;
		finishBtnRect.top = restoreBtnRect.top;
		finishBtnRect.right = finishBtnRect.left
				+ (finishBtnTextWidth + (btnPaddingHorizontal * 2));
		finishBtnRect.bottom = restoreBtnRect.bottom;

		// Uses the clamped top. When disabled, the unable background is drawn with the normal text
		// colour, and the pressed look is never shown.
		restoreBtnEnabled = (top == defaultOffset) ? false : true;
		Drawable restoreBtnBg = restoreBtnNormalBg;
		if (!restoreBtnEnabled) {
			if (restoreBtnUnableBg != null) {
				restoreBtnBg = restoreBtnUnableBg;
			}
			textPaint.setColor(restoreBtnNormalTextColor);
		} else {
			if (restoreBtnPressed) {
				if (restoreBtnPressBg != null) {
					restoreBtnBg = restoreBtnPressBg;
				}
				textPaint.setColor(restoreBtnPressTextColor);
			} else {
				textPaint.setColor(restoreBtnNormalTextColor);
			}
		}
		if (restoreBtnBg != null) {
			restoreBtnBg.setBounds(restoreBtnRect);
			restoreBtnBg.draw(canvas);
		}
		if (restoreBtnText != null) {
			int textX = restoreBtnRect.left + btnPaddingHorizontal;
			// Adds half the spare height, then subtracts ascent (negative) to move from the text
			// top to the baseline, which centres the text vertically in the rect.
			int textY = restoreBtnRect.top
					+ ((restoreBtnRect.height() - (fontMetrics.descent - fontMetrics.ascent)) / 2)
					- fontMetrics.ascent;
			canvas.drawText(restoreBtnText, textX, textY, textPaint);
		}

		// Draw "Finish" button.
		Drawable finishBtnBg = finishBtnNormalBg;
		// The pressed text colour is applied only when a pressed background exists.
		if (finishBtnPressed && finishBtnPressBg != null) {
			finishBtnBg = finishBtnPressBg;
			textPaint.setColor(finishBtnPressTextColor);
		} else {
			textPaint.setColor(finishBtnTextColor);
		}
		if (finishBtnBg != null) {
			finishBtnBg.setBounds(finishBtnRect);
			finishBtnBg.draw(canvas);
		}
		if (finishBtnText != null) {
			int textX = finishBtnRect.left + btnPaddingHorizontal;
			// Uses restoreBtnRect.height(), which equals the finish height because both rects
			// share top and bottom.
			int textY = finishBtnRect.top
					+ ((restoreBtnRect.height() - (fontMetrics.descent - fontMetrics.ascent)) / 2)
					- fontMetrics.ascent;
			canvas.drawText(finishBtnText, textX, textY, textPaint);
		}
	}

	/**
	 * Returns true for every event, so the whole gesture, including MOVE and UP, is delivered
	 * here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A touch within 30 px of boxTop grabs the box; this test comes first, so it wins over
			// a button lying under the edge.
			if (Math.abs(y - boxTop) <= 30) {
				boxPressed = true;
				touchDownY = y;
				invalidate();
			} else if (restoreBtnEnabled && restoreBtnRect.contains(x, y)) {
				restoreBtnPressed = true;
				invalidate();
			} else if (finishBtnRect.contains(x, y)) {
				finishBtnPressed = true;
				invalidate();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// The change in y is subtracted: moving the finger from 400 to 380 adds 20, so the box
			// grows upward. The anchor is reset on each move so deltas are not counted twice. No
			// clamping happens here; onDraw clamps only what it shows.
			if (boxPressed && touchDownY != y) {
				offset -= (y - touchDownY);
				touchDownY = y;
				invalidate();
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL is handled like UP, so a cancelled gesture still commits. Only the first
			// pressed state, in this order, is acted on. The clamp uses the same positive and
			// non-negative rules as onDraw before message 1 is sent.
			if (boxPressed) {
				boxPressed = false;
				if (maxOffset > 0 && offset >= maxOffset) {
					offset = maxOffset;
				} else if (minOffset >= 0 && offset <= minOffset) {
					offset = minOffset;
				}
				handler.sendEmptyMessage(1);
				invalidate();
			} else if (restoreBtnPressed) {
				restoreBtnPressed = false;
				// Jumps straight to defaultOffset, without clamping, and commits it with message
				// 1.
				offset = defaultOffset;
				handler.sendEmptyMessage(1);
				invalidate();
			} else if (finishBtnPressed) {
				finishBtnPressed = false;
				handler.sendEmptyMessage(2);
				invalidate();
			}
			break;
		}
		return true;
	}

	// Setters

	public void setArrowsIconCrossBorder(Drawable iconCrossBorder) {
		// Replaces only the up icon; the down icon keeps the drawable from init. Passing null
		// turns off both cross-border icons, because onDraw tests only the up icon.
		this.arrowsIconCrossBorderUp = iconCrossBorder;
	}

	public void setArrowsIconNormal(Drawable iconNormal) {
		this.arrowsIconNormal = iconNormal;
	}

	public void setArrowsIconPress(Drawable iconPress) {
		this.arrowsIconPress = iconPress;
	}

	public void setBoxCrossBorderBg(Drawable bgCrossBorder) {
		this.boxCrossBorderBg = bgCrossBorder;
	}

	public void setBoxNormalBg(Drawable bgNormal) {
		this.boxNormalBg = bgNormal;
	}

	public void setBoxPressBg(Drawable bgPressed) {
		this.boxPressBg = bgPressed;
	}

	public void setFinishBtnNormalBg(Drawable bgNormal) {
		this.finishBtnNormalBg = bgNormal;
	}

	public void setFinishBtnPressBg(Drawable bgPressed) {
		this.finishBtnPressBg = bgPressed;
	}

	public void setFinishBtnPressTextColor(int finishBtn_textColorPressed) {
		this.finishBtnPressTextColor = finishBtn_textColorPressed;
	}

	public void setFinishBtnText(String finishBtn_text) {
		this.finishBtnText = finishBtn_text;
		// Measured again with the paint's current text size, using the same truncate-plus-1 rule
		// as init.
		this.finishBtnTextWidth = (this.finishBtnText != null) ? (int) textPaint
				.measureText(this.finishBtnText) + 1 : 0;
	}

	public void setFinishBtnTextColor(int finishBtn_textColor) {
		this.finishBtnTextColor = finishBtn_textColor;
	}

	public void setListener(AdjustListener listener) {
		this.listener = listener;
	}

	public void setRestoreBtnNormalBg(Drawable bgNormal) {
		this.restoreBtnNormalBg = bgNormal;
	}

	public void setRestoreBtnNormalTextColor(int restoreBtn_textColorNormal) {
		this.restoreBtnNormalTextColor = restoreBtn_textColorNormal;
	}

	public void setRestoreBtnPressBg(Drawable bgPressed) {
		this.restoreBtnPressBg = bgPressed;
	}

	public void setRestoreBtnPressTextColor(int restoreBtn_textColorPressed) {
		this.restoreBtnPressTextColor = restoreBtn_textColorPressed;
	}

	public void setRestoreBtnText(String restoreBtn_text) {
		this.restoreBtnText = restoreBtn_text;
		// Same measuring rule as setFinishBtnText, so restoreBtnTextWidth always follows the
		// current text.
		this.restoreBtnTextWidth = (this.restoreBtnText != null) ? (int) textPaint
				.measureText(this.restoreBtnText) + 1 : 0;
	}

	public void setRestoreBtnUnableBg(Drawable bgUnable) {
		this.restoreBtnUnableBg = bgUnable;
	}
}
