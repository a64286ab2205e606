/*
 * Draws a one-line composition as prefix, underlined composing text and suffix in a row, scrolling
 * horizontally so the cursor position stays in view. setComposition stores the parts, has
 * updateWidths cache each part's width, and requests layout and redraw; onMeasure sizes itself
 * from those cached widths and onDraw advances by them. When
 * ActiveDownloads.firstCandidateCorrected is set, the suffix carries a mark index and style after
 * semicolons, and onDraw draws a red mark at that character of the suffix.
 */
package com.jalvavan.dongfangime.ime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.jalvavan.framework.utils.ActiveDownloads;
import com.jalvavan.framework.utils.PrefixUtils;
import com.jalvavan.framework.utils.StringUtils;

/** 输入组合串文本输入框 */
public class ComposingTextView extends View {
	private Context context;
	private Paint paint;
	private String prefixText;
	private String composingText;
	private String suffixText;
	/**
	 * Cached by updateWidths with the same underline flag each part is drawn with.
	 */
	private float prefixWidth;
	private float composingWidth;
	private float suffixWidth;
	/**
	 * Negative scrolls to the end, 0 scrolls to the start, and a positive value is a character
	 * count from the start of the prefix.
	 */
	private int cursorPos;
	/**
	 * An index into the suffix, counted after any PrefixUtils prefix; markStyle 1 to 4 chooses the
	 * mark shape, and 0 draws none.
	 */
	private int markIndex;
	private int markStyle;

	public ComposingTextView(Context context) {
		this(context, null);
	}

	public ComposingTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ComposingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context, attrs, defStyle);
	}

	/**
	 * The underline flag is toggled to match onDraw, so the measured widths agree with the drawn
	 * text.
	 */
	private void updateWidths() {
		prefixWidth = 0.0f;
		if (prefixText != null) {
			paint.setUnderlineText(false);
			prefixWidth = paint.measureText(prefixText, 0, prefixText.length());
		}
		composingWidth = 0.0f;
		if (composingText != null) {
			paint.setUnderlineText(true);
			composingWidth = paint.measureText(composingText, 0,
					composingText.length());
		}
		suffixWidth = 0.0f;
		if (suffixText != null) {
			paint.setUnderlineText(false);
			suffixWidth = paint.measureText(suffixText, 0, suffixText.length());
		}
	}

	private void initPaint(Context context, AttributeSet attrs, int defStyle) {
		this.context = context;
		// Makes sure onDraw is called for this view.
		setWillNotDraw(false);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(25.0f);
		prefixWidth = 0.0f;
		composingWidth = 0.0f;
		suffixWidth = 0.0f;
	}

	/**
	 * This returns the width of the character at markIndex in the suffix, after its prefix is
	 * removed. At the end of that text, the character before markIndex is measured.
	 */
	private float getCharWidth() {
		float charWidth = 0.0f;
		String text = suffixText;
		if (PrefixUtils.hasPrefix(text)) {
			String prefix = PrefixUtils.getPrefix(text);
			text = text.replace(prefix, "");
		}

		// For text "abc", markIndex 1 measures "b"; markIndex 3 finds an empty substring, so the
		// width of "c" is used.
		if (markIndex == 0) {
			charWidth = paint.measureText(text, 0, 1);
		} else {
			String charText = text.substring(markIndex - 1, markIndex);
			float first = paint.measureText(charText);
			charText = text.substring(markIndex, Math.min(markIndex + 1, text.length()));
			if (!StringUtils.isEmpty(charText))
				charWidth = paint.measureText(charText);
			else
				charWidth = first;
		}
		return charWidth;
	}

	/**
	 * With the flag set, "xyz;2;1" gives suffix "xyz", markIndex 2 and markStyle 1. Missing or
	 * empty fields keep their earlier values, and suffixStr must be non-null here because it is
	 * split. Without the flag both are reset to 0, so no mark is drawn.
	 */
	public void setComposition(String prefixStr, String composStr,
			String suffixStr, int curPos) {
		prefixText = prefixStr;
		composingText = composStr;
		if (ActiveDownloads.firstCandidateCorrected) {
			String[] strArray = suffixStr.split(";");
			suffixText = strArray[0];
			if (strArray.length > 1) {
				if (!StringUtils.isEmpty(strArray[1]))
					markIndex = StringUtils.toInt(strArray[1]);
			}
			if (strArray.length > 2) {
				if (!StringUtils.isEmpty(strArray[2]))
					markStyle = StringUtils.toInt(strArray[2]);
			}

		} else {
			markStyle = 0;
			markIndex = 0;
			suffixText = suffixStr;
		}
		cursorPos = curPos;
		updateWidths();
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x = getPaddingLeft();
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		// Placing the baseline at -top below the padding puts the tallest glyph right at the top
		// padding.
		int y = -fontMetrics.top + getPaddingTop();
		if (prefixText != null) {
			paint.setUnderlineText(false);
			canvas.drawText(prefixText, x, y, paint);
			x = (int) (x + prefixWidth);
		}
		if (composingText != null) {
			paint.setUnderlineText(true);
			canvas.drawText(composingText, x, y, paint);
			x = (int) (x + composingWidth);
		}
		if (suffixText != null) {
			paint.setUnderlineText(false);
			canvas.drawText(suffixText, x, y, paint);
		}
		// Full content width: drawn parts plus suffix width, 1 extra pixel and right padding.
		int w = x + (int) suffixWidth + 1 + getPaddingRight();
		if (cursorPos < 0) {
			scrollTo(w - getWidth(), 0);
		} else if (cursorPos == 0) {
			scrollTo(0, 0);
		} else {
			// Walks the parts, using up cpos: with prefix "ab", composing "cde" and cursorPos 4,
			// xpos is the left padding plus prefixWidth plus the underlined width of "cd".
			int xpos = getPaddingLeft();
			int cpos = cursorPos;
			if (prefixText != null) {
				if (prefixText.length() <= cpos) {
					xpos = (int) (xpos + prefixWidth);
					cpos -= prefixText.length();
				} else {
					paint.setUnderlineText(false);
					String pre = prefixText.substring(0, cpos);
					xpos = (int) (xpos + paint.measureText(pre));
					cpos = 0;
				}
			}
			if (composingText != null && cpos > 0) {
				if (composingText.length() <= cpos) {
					xpos = (int) (xpos + composingWidth);
					cpos -= composingText.length();
				} else {
					paint.setUnderlineText(true);
					String pre = composingText.substring(0, cpos);
					xpos = (int) (xpos + paint.measureText(pre));
					cpos = 0;
				}
			}
			if (suffixText != null && cpos > 0) {
				if (suffixText.length() <= cpos) {
					xpos = (int) (xpos + suffixWidth);
					cpos -= suffixText.length();
				} else {
					paint.setUnderlineText(false);
					String pre = suffixText.substring(0, cpos);
					xpos = (int) (xpos + paint.measureText(pre));
				}
			}
			// The cap keeps the right end of the content from being scrolled in past the view's
			// right edge.
			int max = w - getWidth();
			if (xpos > max)
				xpos = max;
			scrollTo(xpos, 0);
		}
		// /////////划分隔符/////////////////////
		int startX = x;
		int startY = getPaddingTop();
		int fontHeight = fontMetrics.bottom - fontMetrics.top;
		RectF rect = null;
		if (markStyle > 0 && markIndex < suffixText.length()) {
			String prefix = suffixText.substring(0, markIndex);
			float partPreWidth = this.paint.measureText(prefix, 0,
					prefix.length());
			boolean hasSuffixPrefix = PrefixUtils.hasPrefix(suffixText);
			float charWidth = getCharWidth(); // 分割符前面的字的宽度。
			float stopX = startX + partPreWidth;
			// With a suffix prefix, stopX comes from the prefix plus the first markIndex
			// characters after it, so the index counts past the prefix.
			if (hasSuffixPrefix) {
				String suffixPrefix = PrefixUtils.getPrefix(suffixText);
				prefix = suffixText.replace(suffixPrefix, "");
				String temp = suffixPrefix + prefix.substring(0, markIndex);
				stopX = startX + this.paint.measureText(temp);
			}

			// This local paint shadows the field; measurements in this method go through
			// this.paint, so they match the drawn text.
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);// 空心
			switch (markStyle) {
			case 1:
				// The first bounds are overwritten by set: the oval spans one character width from
				// stopX, inset 3 px top and bottom.
				rect = new RectF(stopX, startY + 3, stopX, startY + fontHeight
						- 3);
				rect.set(stopX, startY + 3, stopX + charWidth, startY
						+ fontHeight - 3);
				canvas.drawOval(rect, paint);
				break;
			case 2:
				// Each quadTo has its control point equal to its end point, so each segment is
				// straight: across the top, down the character's right side, then along the bottom
				// for about one more character width.
				Path path = new Path();
				path.moveTo(stopX, startY + 5);
				path.quadTo(stopX + charWidth + 1, startY + 5, stopX
						+ charWidth + 1, startY + 5);
				canvas.drawPath(path, paint);

				path = new Path();
				path.moveTo(stopX + charWidth + 1, startY + 4);
				path.quadTo(stopX + charWidth - 1, startY + fontHeight, stopX
						+ charWidth - 1, startY + fontHeight);
				canvas.drawPath(path, paint);

				path = new Path();
				path.moveTo(stopX + charWidth - 1, startY + fontHeight);
				path.quadTo(stopX + charWidth * 2, startY + fontHeight, stopX
						+ charWidth * 2, startY + fontHeight);
				canvas.drawPath(path, paint);
				break;
			case 3:
				// The average width of the characters before the mark; the line slants from the
				// upper right of the marked character down-left by that amount.
				float linesBeforMarkWidth = partPreWidth / markIndex;
				canvas.drawLine(stopX + charWidth,
						startY + 15,
						stopX + charWidth - linesBeforMarkWidth,
						startY + fontHeight - 5, paint);
				break;
			case 4:
				// reset clears the stroke settings above; a small serif caret is drawn 5 px left
				// of stopX, with its baseline at the text bottom.
				paint.reset();
				paint.setColor(Color.RED);
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.STROKE);
				paint.setTextSize(10);
				paint.setStrokeWidth(1);
				paint.setTypeface(Typeface.SERIF);
				canvas.drawText("∧", stopX - 5, fontHeight + startY, paint);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the padding plus the three cached widths (0 if all parts are null); height is
		// the font top-to-bottom plus padding. Each is capped at the spec size, and the width is
		// rounded, so 120.6 becomes 121.
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		int maxHeight = -fontMetrics.top + getPaddingTop();
		maxHeight = maxHeight + fontMetrics.bottom + getPaddingBottom();
		float fullWidth = 0.0f;
		if ((prefixText != null) || (composingText != null)
				|| (suffixText != null)) {
			fullWidth = getPaddingLeft() + getPaddingRight() + prefixWidth
					+ composingWidth + suffixWidth;
		}
		if (fullWidth > w)
			fullWidth = w;
		if (maxHeight > h)
			maxHeight = h;
		setMeasuredDimension((int) (fullWidth + 0.5f), maxHeight);
	}

	public void setTextColor(int color) {
		// Only the paint colour changes; no redraw is requested here.
		paint.setColor(color);
	}

	public void setTextSize(int size) {
		paint.setTextSize(size);
		// Widths are cached again so the next measure and draw match the new size; no layout is
		// requested here.
		updateWidths();
	}
}
