/*
 * Holds the look of the input method's current skin (key styles, color tables, divider specs,
 * candidate-area background geometry, typeface and custom background path) and builds drawables
 * and bitmaps from it. getInstance creates the object; its constructor sizes the color tables,
 * registers a height-ratio listener and calls reload. reload reads the skin name from
 * SundriesInfoPrefs and routes to the default, download or custom loader, falling back to the
 * default loader whenever the other two throw SkinLoadException. Loaders fill the fields, while
 * getters build dividers, language-key icons and the candidate background lazily and cache them
 * until reload clears the cache or onScaleChanged drops the candidate bitmap. Most size getters
 * multiply the stored values by the manager's current height ratio at call time.
 */
package com.jalvavan.dongfangime.ime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.db.CustomSkinDao;
import com.jalvavan.dongfangime.app.entity.CustomSkin;
import com.jalvavan.dongfangime.ime.entity.DividerStyle;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.dongfangime.ime.i.HeightRatioWatcher;
import com.jalvavan.dongfangime.ime.i.HeightRatioManager;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.KeyStyle;
import com.jalvavan.framework.base.LoggingBase;
import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.framework.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SkinResources extends LoggingBase {
	/**
	 * Shared instance; getInstance replaces it only when it is null or holds a null context.
	 */
	private static SkinResources instance = null;

	/**
	 * Used for resources, assets, the files directory and the custom-skin DAO; getInstance treats
	 * a null here as a reason to build a new instance.
	 */
	private Context context;

	private ImeLayoutMetrics layoutMetrics;
	/**
	 * Source of the selected skin name and of the custom skin id.
	 */
	private SundriesInfoPrefs skinSettings;
	/**
	 * Its ratio is applied when sizes are read (the scaled getters and getCandidateContentArea),
	 * not when they are stored.
	 */
	private HeightRatioManager heightRatioManager;

	// 当前的皮肤包名称
	private String skinName;

	// 当前皮肤的样式
	private int skinAlpha;

	// 候选区背景图路径
	private String candidateBgPath;
	// 候选区背景图高度
	private int candidateBgHeight;
	// 候选区背景图是否拉伸
	private boolean candidateBgStretch;
	// 候选区背景图内边距
	private Rect candidateBgPadding;
	// 候选区背景中内容区域
	private Rect candidateContentArea;
	// 候选区尺寸的缩放比例
	private float scale;

	// 拼音弹窗的背景图高度
	private int spellPopBgHeight;
	// 拼音弹窗的背景图
	private Drawable spellPopBg;

	// 九宫格文本列表的背景图
	private Drawable textListBg;
	// 九宫格文本列表的选中状态背景图
	private Drawable textListSelectBg;

	// 软键的样式
	private KeyStyle[] softKeyStyles;
	// 中英键的样式，大号文本色
	private int languageKeyBigLabelColor;

	// 中英键的样式，小号文本色
	private int languageKeySmallLabelColor;

	/**
	 * Language-key icons, drawn on first request from the current typeface and language-key
	 * colors; clearCache nulls them so a reload redraws them.
	 */
	private Drawable chineseKeyIcon;
	private Drawable englishKeyIcon;

	// 绘图工具类型颜色表
	private int[] brushColors;

	// 文本颜色表
	private int[] textColors;

	// 背景颜色表
	private int[] bgColors;

	/**
	 * Text sizes for the language-key icon's first character and for the rest of it; set only in
	 * initialize, not on reload.
	 */
	private float bigTextSize;
	private float smallTextSize;
	/**
	 * Divider drawables cached by their getters and built from the matching DividerStyle fields
	 * below; clearCache nulls them all.
	 */
	private Drawable skbVerticalTextListDivider;
	private Drawable candidateViewContainerDivider;
	private Drawable symbolPopTextListHorizontalDivider;
	private Drawable symbolPopTextListVerticalDivider;
	private Drawable symbolPopButtonDivider;
	private Drawable textOpPopHorizontalDivider;
	private Drawable textOpPopVerticalDivider;
	private Drawable emojiPopVerticalDivider;

	// 滚动条颜色表
	private int[] scrollbarColors;

	/**
	 * Left null when a download skin's Typeface entry names a missing or unloadable file;
	 * createLanguageKeyIcon then keeps the paint's default typeface.
	 */
	private Typeface typeface;

	/**
	 * Divider specs: the default and custom loaders set all of them, the XML parser only those
	 * whose tag appears.
	 */
	private DividerStyle skbVerticalTextListDividerSpec;
	private DividerStyle candidateViewContainerDividerSpec;
	private DividerStyle symbolPopTextListHorizontalDividerSpec;
	private DividerStyle symbolPopTextListVerticalDividerSpec;
	private DividerStyle symbolPopButtonDividerSpec;
	private DividerStyle textOpPopHorizontalDividerSpec;
	private DividerStyle textOpPopVerticalDividerSpec;
	private DividerStyle emojiPopVerticalDividerSpec;

	// 自定义皮肤的背景地址
	private String customBgPath;
	// 自定义皮肤的输入法背景缓存图
	private Bitmap customBgBitmap;
	// 候选区背景缓存图
	private Bitmap candidateBgBitmap;
	// 自定义皮肤裁剪后的输入法背景图
	private Bitmap customBgScaledBitmap;

	// 变换高度监听类
	private HeightRatioWatcher changeListener = new SkinHeightListener(this);

	/**
	 * Protected so instances normally come from getInstance; initialize runs here, so a skin has
	 * been loaded by the time construction returns.
	 */
	protected SkinResources(Context context) {
		this.context = context;
		initialize();
	}

	/**
	 * Synchronized so concurrent first calls build a single instance; a null context returns the
	 * existing instance as it is, or null if none has been built yet.
	 */
	public static synchronized SkinResources getInstance(Context context) {
		if ((instance == null || instance.context == null) && context != null) {
			instance = new SkinResources(context);
		}
		return instance;
	}

	/**
	 * The array sizes set here fix how many entries the loaders and the XML parser fill: 3 key
	 * styles, 8 brush colors, 12 text colors, 16 background colors and 3 scrollbar colors.
	 * layoutMetrics and heightRatioManager must be set before reload, because the loaders read the
	 * top bar height and the height ratio.
	 */
	private void initialize() {
		skinSettings = SundriesInfoPrefs.getInstance(context);
		softKeyStyles = new KeyStyle[3];
		brushColors = new int[8];
		textColors = new int[12];
		bgColors = new int[16];
		scrollbarColors = new int[3];
		layoutMetrics = ImeLayoutMetrics.getInstance(context);
		heightRatioManager = HeightRatioManager.getInstance(context);
		heightRatioManager.addListener(changeListener);
		computeTextSizes();
		reload();
	}

	/**
	 * Example: a label size of 40 gives a small size of 32.
	 */
	private void computeTextSizes() {
		// 计算大小号文本大小
		bigTextSize = layoutMetrics.getLabelTextSize(false);
		smallTextSize = bigTextSize * 0.8f;
	}

	/**
	 * Drops lazily built drawables and bitmaps so the next getter call rebuilds them from the
	 * current fields; reload calls it even when the skin name has not changed. Color tables, key
	 * styles and specs are left alone, since the loaders overwrite them.
	 */
	private void clearCache() {
		chineseKeyIcon = null;
		englishKeyIcon = null;
		skbVerticalTextListDivider = null;
		candidateViewContainerDivider = null;
		symbolPopTextListHorizontalDivider = null;
		symbolPopTextListVerticalDivider = null;
		symbolPopButtonDivider = null;
		textOpPopHorizontalDivider = null;
		textOpPopVerticalDivider = null;
		emojiPopVerticalDivider = null;
		candidateBgBitmap = null;
		customBgBitmap = null;
		customBgScaledBitmap = null;
	}

	/**
	 * Fills every skin field from app resources and the bundled font. The name guard makes a
	 * repeat call while already on Default do nothing. After a failed download or custom load,
	 * skinName already holds the failing name, so the guard passes and the partly filled state is
	 * overwritten.
	 */
	private void loadDefaultSkin() {
		if (!"Default".equals(skinName)) {
			skinName = "Default";
			// A null candidate path makes getCandidateBgBitmap return null, and the candidate
			// height falls back to the top bar height.
			candidateBgPath = null;
			candidateBgPadding = null;
			candidateContentArea = null;
			candidateBgHeight = layoutMetrics.getTopBarHeight();
			spellPopBgHeight = 0;
			spellPopBg = null;

			textListBg = ResourceUtils.getDrawable(context, R.drawable.skb_9path_text_list_bg);
			textListSelectBg = ResourceUtils.getDrawable(context, R.drawable.skb_9path_text_list_select_bg);

			// Three key styles, each stored at the index it is constructed with; each pairs a
			// normal and a highlighted background with label and top-label colors.
			softKeyStyles[0] = new KeyStyle(0, ResourceUtils.getDrawable(context, R.drawable.key_bg_01),
					ResourceUtils.getDrawable(context, R.drawable.key_hl_bg_01));
			softKeyStyles[0].setLabelColors(ResourceUtils.getColor(context, R.color.skb_label_color), ResourceUtils.getColor(
					context, R.color.skb_label_color_hl0), ResourceUtils.getColor(context,
					R.color.balloon_textColor));
			softKeyStyles[0].setTopLabelColors(ResourceUtils.getColor(context, R.color.skb_topLabel_color), ResourceUtils.getColor(
					context, R.color.skb_topLabel_hightColor));

			softKeyStyles[1] = new KeyStyle(1, ResourceUtils.getDrawable(context, R.drawable.key_bg_02),
					ResourceUtils.getDrawable(context, R.drawable.key_hl_bg_02));
			softKeyStyles[1].setLabelColors(ResourceUtils.getColor(context, R.color.skb_label_color_02), ResourceUtils.getColor(
					context, R.color.skb_label_color_hl0_02), ResourceUtils.getColor(context,
					R.color.balloon_textColor));

			softKeyStyles[1].setTopLabelColors(ResourceUtils.getColor(context, R.color.skb_topLabel_color), ResourceUtils.getColor(
					context, R.color.skb_topLabel_hightColor));

			softKeyStyles[2] = new KeyStyle(2, ResourceUtils.getDrawable(context, R.drawable.key_bg_03),
					ResourceUtils.getDrawable(context, R.drawable.key_hl_bg_03));
			softKeyStyles[2].setLabelColors(ResourceUtils.getColor(context, R.color.skb_label_color_03), ResourceUtils.getColor(
					context, R.color.skb_label_color_hl0_03), ResourceUtils.getColor(context,
					R.color.balloon_textColor));

			softKeyStyles[2].setTopLabelColors(ResourceUtils.getColor(context, R.color.skb_topLabel_color), ResourceUtils.getColor(
					context, R.color.skb_topLabel_hightColor));

			languageKeyBigLabelColor = ResourceUtils.getColor(context,
					R.color.skb_languageKeyBigLabel_color);
			languageKeySmallLabelColor = ResourceUtils.getColor(context,
					R.color.skb_languageKeySmallLabel_color);

			skbVerticalTextListDividerSpec = new DividerStyle(false, ResourceUtils.getColor(
					context,
					R.color.lineTwoColor_9PathSkbVerticalTextListDivider_oneColor),
					ResourceUtils.getColor(
							context,
							R.color.lineTwoColor_9PathSkbVerticalTextListDivider_twoColor));

			candidateViewContainerDividerSpec = new DividerStyle(true, ResourceUtils
					.getColor(context,
							R.color.lineTwoColor_CandidateViewContainerDivider_oneColor),
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_CandidateViewContainerDivider_twoColor));

			symbolPopTextListHorizontalDividerSpec = new DividerStyle(false, ResourceUtils
					.getColor(context,
							R.color.lineTwoColor_SymbolPopTextListHorizontalDivider_oneColor),
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_SymbolPopTextListHorizontalDivider_twoColor));

			symbolPopTextListVerticalDividerSpec = new DividerStyle(true, ResourceUtils
					.getColor(context,
							R.color.lineTwoColor_SymbolPopTextListVerticalDivider_oneColor),
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_SymbolPopTextListVerticalDivider_twoColor));

			symbolPopButtonDividerSpec = new DividerStyle(
					false,
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_SymbolPopButtonDivider_oneColor),
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_SymbolPopButtonDivider_twoColor));

			textOpPopHorizontalDividerSpec = new DividerStyle(
					false,
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_TextOpPopHorizontalDivider_oneColor),
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_TextOpPopHorizontalDivider_twoColor));

			textOpPopVerticalDividerSpec = new DividerStyle(true,
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_TextOpPopVerticalDivider_oneColor),
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_TextOpPopVerticalDivider_twoColor));

			emojiPopVerticalDividerSpec = new DividerStyle(true,
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_EmojiPopVerticalDivider_oneColor),
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_EmojiPopVerticalDivider_twoColor));

			// 绘图工具类型颜色表
			int i;
			// Every brush gets the value createBrushDrawable treats as no tint, so under the
			// default skin brush drawables keep their original pixels.
			for (i = 0; i < brushColors.length; i++) {
				brushColors[i] = 16777215;
			}

			// 文本颜色表
			textColors[0] = ResourceUtils.getColor(context,
					R.color.verticalTextListMultiColumn_textNormalColor);
			textColors[1] = ResourceUtils.getColor(context,
					R.color.verticalTextListMultiColumn_textSelectedColor);
			textColors[2] = ResourceUtils.getColor(context,
					R.color.HScrollTextListView_normalText_color);
			textColors[3] = ResourceUtils.getColor(context,
					R.color.HScrollTextListView_selectedText_color);
			textColors[4] = ResourceUtils.getColor(context, R.color.candidate_text_color);
			textColors[5] = ResourceUtils.getColor(context, R.color.candidate_text_hl_color);
			textColors[6] = ResourceUtils.getColor(context,
					R.color.textPop_middleBtn_textColor);

			// Entries 7 to 11 are fixed literals rather than resource colors.
			textColors[7] = -1;
			textColors[8] = -12213249;
			textColors[9] = -10066330;
			textColors[10] = -10066330;
			textColors[11] = -16777216;

			// 背景颜色表
			bgColors[0] = ResourceUtils.getColor(context, R.color.skb_bg_color);
			bgColors[1] = ResourceUtils.getColor(context, R.color.symbol_popup_bg_color);
			bgColors[2] = ResourceUtils.getColor(context,
					R.color.symbol_popup_list_bg_color);
			bgColors[3] = ResourceUtils.getColor(context,
					R.color.verticalTextListMultiColumn_hightBgColor);
			bgColors[4] = ResourceUtils.getColor(context,
					R.color.symbolKindList_bg_color);
			bgColors[5] = ResourceUtils.getColor(context,
					R.color.symbolKindList_selectedTextBg_color);
			bgColors[6] = ResourceUtils.getColor(context,
					R.color.symbol_popup_btn_selected_color);
			bgColors[7] = ResourceUtils.getColor(context,
					R.color.option_popup_bg_color);
			bgColors[8] = ResourceUtils.getColor(context,
					R.color.textPop_btnPress_color);
			bgColors[9] = ResourceUtils.getColor(context,
					R.color.emoji_popup_list_bg_color);
			bgColors[10] = ResourceUtils.getColor(context,
					R.color.verticalTextListMultiColumn_hightBgColor);
			bgColors[11] = ResourceUtils.getColor(context,
					R.color.symbolKindList_bg_color);
			bgColors[12] = ResourceUtils.getColor(context,
					R.color.emojiKindList_selected_bgcolor);
			bgColors[13] = ResourceUtils.getColor(context,
					R.color.symbol_popup_btn_selected_color);
			bgColors[14] = ResourceUtils.getColor(context, R.color.candidate_hl_bg_color);
			bgColors[15] = ResourceUtils.getColor(context, R.color.balloon_bgColor);

			// 滚动条颜色值
			for (i = 0; i < scrollbarColors.length; i++) {
				scrollbarColors[i] = -10060141;
			}

			// The default and download skins both mark skinAlpha as -1. Only a custom skin sets
			// its own alpha.
			skinAlpha = -1;
			customBgPath = null;

			// 设置字体
			typeface = Typeface.createFromAsset(context.getAssets(),
					"font/font_01.ttf");

			onScaleChanged(heightRatioManager.getHeightRatio());
		}
	}

	/**
	 * Fits a download skin's candidate geometry to the top bar. The content area's top and bottom
	 * act as insets inside the background height, and everything is scaled so that the remaining
	 * height equals the top bar height minus 10. Example: a top bar of 90 gives 80; a background
	 * of 60 with insets of 10 and 10 leaves 40, so scale is 2.0, the height becomes 120, the
	 * insets 20, and the padding doubles. Compound assignments truncate each result to int. If
	 * either height is not positive, the method returns early and scale keeps its previous value.
	 */
	private void scaleSizes() {
		if (candidateContentArea != null) {
			float height = layoutMetrics.getTopBarHeight() - 10;
			float tempHeight = candidateBgHeight - candidateContentArea.top
					- candidateContentArea.bottom;
			if (tempHeight <= 0 || height <= 0) {
				return;
			}
			scale = height / tempHeight;
			candidateBgHeight *= scale;
			spellPopBgHeight *= scale;
			candidateContentArea.left *= scale;
			candidateContentArea.top *= scale;
			candidateContentArea.right *= scale;
			candidateContentArea.bottom *= scale;
			if (candidateBgPadding != null) {
				candidateBgPadding.left *= scale;
				candidateBgPadding.top *= scale;
				candidateBgPadding.right *= scale;
				candidateBgPadding.bottom *= scale;
			}
		}
	}

	/**
	 * Factor for the candidate image width: the height ratio times the fit scale from scaleSizes,
	 * e.g. 1.0 × 2.0 = 2.0.
	 */
	private float getDisplayScale() {
		return heightRatioManager.getHeightRatio() * scale;
	}

	/**
	 * Returns a fresh rect so the stored padding is never changed by the ratio; each side is
	 * truncated, e.g. 20 at ratio 0.85 gives 17. Null when the skin has no stretch padding, which
	 * tells getCandidateBgBitmap to skip stretching.
	 */
	private Rect getScaledCandidateBgPadding() {
		Rect result = null;
		if (candidateBgPadding != null) {
			float ratio = heightRatioManager.getHeightRatio();
			result = new Rect();
			result.left = (int) (candidateBgPadding.left * ratio);
			result.top = (int) (candidateBgPadding.top * ratio);
			result.right = (int) (candidateBgPadding.right * ratio);
			result.bottom = (int) (candidateBgPadding.bottom * ratio);
		}
		return result;
	}

	/**
	 * Walks skin.xml with a pull parser and writes the fields for each recognized start tag,
	 * ignoring unknown tags. Attributes are read by position, not by name, so their order in the
	 * file matters. Paths from attributes and text are prefixed with skinRootPath. Any exception
	 * from a bad number or color, a missing attribute or a key type outside 0 to 2 propagates to
	 * loadDownloadSkin.
	 */
	private void parseSkinXml(InputStream in, String skinRootPath)
			throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");

		// True only between a Candidate start tag whose first attribute is 1 and the next
		// Candidate end tag. The four candidate tags are read only inside that window, so a
		// Candidate block with any other value is skipped.
		boolean sign = false;

		// 每个索引存的是相应皮肤属性
		int skinAttrIndex;

		int eventType = parser.getEventType();
		String nodeName;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			nodeName = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if ("Candidate".equals(nodeName)) {
					// 获取当前属性是哪个皮肤类型
					skinAttrIndex = Integer.parseInt(parser.getAttributeValue(0));
					if (skinAttrIndex == 1) {
						sign = true;
					}
				} else if (sign) {
					if ("CandidateBg".equals(nodeName)) {
						candidateBgHeight = Integer.parseInt(parser
								.getAttributeValue(0));
						// Only the value 1 turns stretching on.
						candidateBgStretch = Integer.parseInt(parser
								.getAttributeValue(1)) == 1 ? true : false;
						// nextText moves the parser to this element's end tag, so the loop's
						// next() continues after it.
						candidateBgPath = skinRootPath + parser.nextText();
					} else if ("CandidateBgImgStretchAreaPadding"
							.equals(nodeName)) {
						candidateBgPadding = new Rect(
								Integer.parseInt(parser.getAttributeValue(0)),
								Integer.parseInt(parser.getAttributeValue(1)),
								Integer.parseInt(parser.getAttributeValue(2)),
								Integer.parseInt(parser.getAttributeValue(3)));
					} else if ("CandidateContentArea".equals(nodeName)) {
						candidateContentArea = new Rect(
								Integer.parseInt(parser.getAttributeValue(0)),
								Integer.parseInt(parser.getAttributeValue(1)),
								Integer.parseInt(parser.getAttributeValue(2)),
								Integer.parseInt(parser.getAttributeValue(3)));
					} else if ("SpellPopBg".equals(nodeName)) {
						spellPopBg = BitmapUtils.loadDrawable(skinRootPath + parser.getAttributeValue(0));
						spellPopBgHeight = Integer.parseInt(parser
								.getAttributeValue(1));
					}
				}

				// Checked for every start tag, including those inside a Candidate block, because
				// this chain is separate from the candidate chain above.
				if ("NinePathSkbTextList".equals(nodeName)) {
					String skbTextListBgPath = skinRootPath
							+ parser.getAttributeValue(0);
					String skbTextListSelectBgPath = skinRootPath
							+ parser.getAttributeValue(1);
					textListBg = BitmapUtils.loadDrawable(skbTextListBgPath);
					textListSelectBg = BitmapUtils.loadDrawable(skbTextListSelectBgPath);
				}

				else if ("SoftKeyType".equals(nodeName)) {
					// keyType indexes softKeyStyles, so it must be 0, 1 or 2; attributes 3 to 5
					// are label colors and 6 and 7 are top-label colors.
					int keyType = Integer.parseInt(parser.getAttributeValue(0));
					String keyBgImgPath = skinRootPath
							+ parser.getAttributeValue(1);
					String keyHlBgImgPath = skinRootPath
							+ parser.getAttributeValue(2);
					Drawable bgDrawable = BitmapUtils.loadDrawable(keyBgImgPath);
					Drawable hlBgDrawable = BitmapUtils.loadDrawable(keyHlBgImgPath);
					softKeyStyles[keyType] = new KeyStyle(keyType, bgDrawable,
							hlBgDrawable);
					softKeyStyles[keyType].setLabelColors(
							Color.parseColor(parser.getAttributeValue(3)),
							Color.parseColor(parser.getAttributeValue(4)),
							Color.parseColor(parser.getAttributeValue(5)));
					softKeyStyles[keyType].setTopLabelColors(
							Color.parseColor(parser.getAttributeValue(6)),
							Color.parseColor(parser.getAttributeValue(7)));
				}

				else if ("LanguageKey".equals(nodeName)) {
					languageKeyBigLabelColor = Color.parseColor(parser
							.getAttributeValue(0));
					languageKeySmallLabelColor = Color.parseColor(parser
							.getAttributeValue(1));
				}

				else if ("NinePathSkbVerticalTextListDividerColor"
						.equals(nodeName)) {
					skbVerticalTextListDividerSpec = new DividerStyle(false,
							Color.parseColor(parser.getAttributeValue(0)),
							Color.parseColor(parser.getAttributeValue(1)));
				}

				else if ("CandidateViewContainerDividerColor".equals(nodeName)) {
					candidateViewContainerDividerSpec = new DividerStyle(true,
							Color.parseColor(parser.getAttributeValue(0)),
							Color.parseColor(parser.getAttributeValue(1)));
				}

				else if ("SymbolPopTextListHorizontalDividerColor"
						.equals(nodeName)) {
					symbolPopTextListHorizontalDividerSpec = new DividerStyle(
							false,
							Color.parseColor(parser.getAttributeValue(0)),
							Color.parseColor(parser.getAttributeValue(1)));
				}

				else if ("SymbolPopTextListVerticalDividerColor"
						.equals(nodeName)) {
					symbolPopTextListVerticalDividerSpec = new DividerStyle(
							true, Color.parseColor(parser.getAttributeValue(0)),
							Color.parseColor(parser.getAttributeValue(1)));
				}

				else if ("SymbolPopButtonDividerColor".equals(nodeName)) {
					symbolPopButtonDividerSpec = new DividerStyle(false,
							Color.parseColor(parser.getAttributeValue(0)),
							Color.parseColor(parser.getAttributeValue(1)));
				}

				else if ("TextOpPopHorizontalDividerColor".equals(nodeName)) {

					textOpPopHorizontalDividerSpec = new DividerStyle(false,
							Color.parseColor(parser.getAttributeValue(0)),
							Color.parseColor(parser.getAttributeValue(1)));
				}

				else if ("TextOpPopVerticalDividerColor".equals(nodeName)) {
					textOpPopVerticalDividerSpec = new DividerStyle(true,
							Color.parseColor(parser.getAttributeValue(0)),
							Color.parseColor(parser.getAttributeValue(1)));
				}

				else if ("EmojiPopVerticalDividerColor".equals(nodeName)) {
					emojiPopVerticalDividerSpec = new DividerStyle(true,
							Color.parseColor(parser.getAttributeValue(0)),
							Color.parseColor(parser.getAttributeValue(1)));
				}

				else if ("ColourBrushToBitmap".equals(nodeName)) {
					// Reads exactly as many attributes as the table holds (8 here, 12 and 16
					// below, 3 for scrollbars); a tag with fewer attributes fails the parse, and
					// extra ones are ignored.
					for (int i = 0; i < brushColors.length; i++) {
						brushColors[i] = Color.parseColor(parser
								.getAttributeValue(i));
					}
				}

				else if ("TextColor".equals(nodeName)) {
					for (int i = 0; i < textColors.length; i++) {
						textColors[i] = Color.parseColor(parser
								.getAttributeValue(i));
					}
				}

				else if ("BgColor".equals(nodeName)) {
					for (int i = 0; i < bgColors.length; i++) {
						bgColors[i] = Color.parseColor(parser
								.getAttributeValue(i));
					}
				}

				else if ("Typeface".equals(nodeName)) {
					// 先设为null，以便之后判断该类型字体的实例是否已创建。
					typeface = null;

					String typefacePath = skinRootPath + parser.nextText();
					File file = new File(typefacePath);
					// A missing file or a failing createFromFile leaves typeface null instead of
					// failing the whole skin.
					if (file.exists() && file.isFile()) {
						try {
							typeface = Typeface.createFromFile(file);
						} catch (Exception e) {
							logException(e);
						}
					}
				}

				else {
					if ("ScrollbarColor".equals(nodeName)) {
						for (int i = 0; i < scrollbarColors.length; i++) {
							scrollbarColors[i] = Color.parseColor(parser
									.getAttributeValue(i));
						}
					}
				}

				break;

			case XmlPullParser.END_TAG:
				// A closing Candidate tag ends the window opened by its start tag.
				if ("Candidate".equals(nodeName)) {
					sign = false;
				}
				break;
			}

			eventType = parser.next();
		}
	}

	/**
	 * Loads a downloaded skin from skin/downloadSkin under the app files directory; the directory
	 * does not depend on sName. skinName is set before any check, so after a throw reload's
	 * fallback sees a different name and reloads the default skin. Tags absent from skin.xml leave
	 * those fields with whatever values the previous skin set.
	 */
	private void loadDownloadSkin(String sName) throws SkinLoadException {
		if (skinName == null || !skinName.equals(sName)) {
			skinName = sName;
			File filesDir = context.getFilesDir();
			String rootPath = filesDir.getAbsolutePath()
					+ "/skin/downloadSkin/";
			if (StringUtils.isEmpty(rootPath)) {
				throw new SkinLoadException(this, "skinPath is isEmpty");
			}
			// A missing directory throws before any parsing starts.
			File skinRoot = new File(rootPath);
			if (!skinRoot.exists()) {
				throw new SkinLoadException(this, "skinPath is not exists");
			}
			File skinXml = new File(skinRoot, "skin.xml");

			if (!skinRoot.exists()) {
				throw new SkinLoadException(this, "skin.xml is not exists");
			}

			// try-with-resources closes the stream whether parsing succeeds or throws.
			try (FileInputStream in = new FileInputStream(skinXml)) {
				// Every read or parse error becomes a SkinLoadException, which reload answers by
				// falling back to the default skin.
				parseSkinXml(in, rootPath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw new SkinLoadException(this, "skin.xml is not exists");
			} catch (Exception e) {
				e.printStackTrace();
				throw new SkinLoadException(this, "skin.xml parse fail");
			}

			skinAlpha = -1;
			// Runs after parsing because it rescales the candidate height, content area and
			// padding just read; running it twice on the same values would scale them twice.
			scaleSizes();
			// Clearing customBgPath makes both custom-background getters return null for this
			// skin.
			customBgPath = null;
			// Drops the cached candidate bitmap when skin.xml supplied a background path, so it is
			// rebuilt from the new file.
			onScaleChanged(heightRatioManager.getHeightRatio());
		}
	}

	/**
	 * Builds a custom skin from the default resources, recoloring labels, brushes and most text
	 * with one color chosen by the stored skin's text color index, and takes a user background
	 * image. Each failed lookup throws SkinLoadException, which reload answers with the default
	 * skin; as in loadDownloadSkin, skinName is already set when that happens.
	 */
	private void loadCustomSkin(String sName) throws SkinLoadException {
		if (skinName == null || !skinName.equals(sName)) {
			skinName = sName;
			candidateBgPath = null;
			int customSkinId = skinSettings.getCustomSkinId();
			// An id of -1 is rejected before any database lookup.
			if (customSkinId == -1) {
				throw new SkinLoadException(this, "customSkinId is -1");
			}

			CustomSkinDao csLoader = new CustomSkinDao(context);
			CustomSkin customSkin = csLoader.findById(customSkinId);

			if (customSkin == null) {
				throw new SkinLoadException(this, "customSkin is null");
			}

			// The stored background path only has to be non-empty; the image actually used is the
			// fixed portrait file below.
			String customSkinName = customSkin.getBackgroundPath();
			if (StringUtils.isEmpty(customSkinName)) {
				throw new SkinLoadException(this, "customSkinName is null");
			}

			customBgPath = context.getFilesDir()
					+ "/skin/customSkin/custom_background_portrait.jpg";

			if (!new File(customBgPath).exists()) {
				throw new SkinLoadException(this, "customSkinFile is not exists");
			}

			// Key alpha comes from the stored custom skin; default and download skins use -1.
			skinAlpha = customSkin.getKeyAlpha();
			int skinId = customSkin.getTextColorIndex();
			// Index 0 is mapped to 1 before the color resource lookup, so 0 and 1 give the same
			// text color.
			int skinTextColorId = CustomSkin.getTextColorRes(skinId == 0 ? 1 : skinId);
			// 文字的颜色
			int skinTextColor = ResourceUtils.getColor(context, skinTextColorId);

			candidateBgPath = null;
			candidateBgPadding = null;
			candidateContentArea = null;
			candidateBgHeight = layoutMetrics.getTopBarHeight();
			spellPopBgHeight = 0;
			spellPopBg = null;

			textListBg = ResourceUtils.getDrawable(context, R.drawable.skb_9path_text_list_bg);
			textListSelectBg = ResourceUtils.getDrawable(context, R.drawable.skb_9path_text_list_select_bg);

			softKeyStyles[0] = new KeyStyle(0, ResourceUtils.getDrawable(context, R.drawable.key_bg_01),
					ResourceUtils.getDrawable(context, R.drawable.key_hl_bg_01));

			// Style 0 takes the chosen color for the normal, balloon and both top-label colors and
			// keeps only its highlight label color from resources; style 1 replaces fewer, and
			// style 2 stays fully default.
			softKeyStyles[0].setLabelColors(skinTextColor,
					ResourceUtils.getColor(context, R.color.skb_label_color_hl0), skinTextColor);

			softKeyStyles[0].setTopLabelColors(skinTextColor, skinTextColor);

			softKeyStyles[1] = new KeyStyle(1, ResourceUtils.getDrawable(context, R.drawable.key_bg_02),
					ResourceUtils.getDrawable(context, R.drawable.key_hl_bg_02));

			softKeyStyles[1].setLabelColors(skinTextColor, ResourceUtils.getColor(context,
					R.color.skb_label_color_hl0_02), skinTextColor);

			softKeyStyles[1].setTopLabelColors(skinTextColor,
					ResourceUtils.getColor(context, R.color.skb_topLabel_hightColor));

			softKeyStyles[2] = new KeyStyle(2, ResourceUtils.getDrawable(context, R.drawable.key_bg_03),
					ResourceUtils.getDrawable(context, R.drawable.key_hl_bg_03));

			softKeyStyles[2].setLabelColors(ResourceUtils.getColor(context, R.color.skb_label_color_03), ResourceUtils.getColor(
					context, R.color.skb_label_color_hl0_03), ResourceUtils.getColor(context,
					R.color.balloon_textColor));

			softKeyStyles[2].setTopLabelColors(ResourceUtils.getColor(context, R.color.skb_topLabel_color), ResourceUtils.getColor(
					context, R.color.skb_topLabel_hightColor));

			languageKeyBigLabelColor = skinTextColor;
			languageKeySmallLabelColor = skinTextColor;

			skbVerticalTextListDividerSpec = new DividerStyle(false, ResourceUtils.getColor(
					context,
					R.color.lineTwoColor_9PathSkbVerticalTextListDivider_oneColor),
					ResourceUtils.getColor(
							context,
							R.color.lineTwoColor_9PathSkbVerticalTextListDivider_twoColor));

			candidateViewContainerDividerSpec = new DividerStyle(true, ResourceUtils
					.getColor(context,
							R.color.lineTwoColor_CandidateViewContainerDivider_oneColor),
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_CandidateViewContainerDivider_twoColor));

			symbolPopTextListHorizontalDividerSpec = new DividerStyle(false, ResourceUtils
					.getColor(context,
							R.color.lineTwoColor_SymbolPopTextListHorizontalDivider_oneColor),
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_SymbolPopTextListHorizontalDivider_twoColor));

			symbolPopTextListVerticalDividerSpec = new DividerStyle(true, ResourceUtils
					.getColor(context,
							R.color.lineTwoColor_SymbolPopTextListVerticalDivider_oneColor),
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_SymbolPopTextListVerticalDivider_twoColor));

			symbolPopButtonDividerSpec = new DividerStyle(
					false,
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_SymbolPopButtonDivider_oneColor),
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_SymbolPopButtonDivider_twoColor));

			textOpPopHorizontalDividerSpec = new DividerStyle(
					false,
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_TextOpPopHorizontalDivider_oneColor),
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_TextOpPopHorizontalDivider_twoColor));

			textOpPopVerticalDividerSpec = new DividerStyle(true,
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_TextOpPopVerticalDivider_oneColor),
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_TextOpPopVerticalDivider_twoColor));

			emojiPopVerticalDividerSpec = new DividerStyle(true,
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_EmojiPopVerticalDivider_oneColor),
					ResourceUtils.getColor(context,
							R.color.lineTwoColor_EmojiPopVerticalDivider_twoColor));

			// 绘图工具类型颜色表
			int i;
			// Every brush gets the text color, so createBrushDrawable tints with it unless it
			// equals the no-tint value.
			for (i = 0; i < brushColors.length; i++) {
				brushColors[i] = skinTextColor;
			}

			// 文本颜色表
			textColors[0] = skinTextColor;
			textColors[1] = skinTextColor;
			textColors[2] = skinTextColor;
			textColors[3] = skinTextColor;
			textColors[4] = ResourceUtils.getColor(context, R.color.candidate_text_color);
			textColors[5] = skinTextColor;
			textColors[6] = ResourceUtils.getColor(context,
					R.color.textPop_middleBtn_textColor);

			textColors[7] = skinTextColor;
			textColors[8] = skinTextColor;
			textColors[9] = skinTextColor;
			textColors[10] = skinTextColor;
			textColors[11] = skinTextColor;

			// 背景颜色表
			bgColors[0] = ResourceUtils.getColor(context, R.color.skb_bg_color);
			bgColors[1] = ResourceUtils.getColor(context, R.color.symbol_popup_bg_color);
			bgColors[2] = ResourceUtils.getColor(context,
					R.color.symbol_popup_list_bg_color);
			bgColors[3] = ResourceUtils.getColor(context,
					R.color.verticalTextListMultiColumn_hightBgColor);
			bgColors[4] = ResourceUtils.getColor(context,
					R.color.symbolKindList_bg_color);
			bgColors[5] = ResourceUtils.getColor(context,
					R.color.symbolKindList_selectedTextBg_color);
			bgColors[6] = ResourceUtils.getColor(context,
					R.color.symbol_popup_btn_selected_color);
			bgColors[7] = ResourceUtils.getColor(context,
					R.color.option_popup_bg_color);
			bgColors[8] = ResourceUtils.getColor(context,
					R.color.textPop_btnPress_color);
			bgColors[9] = ResourceUtils.getColor(context,
					R.color.emoji_popup_list_bg_color);
			bgColors[10] = ResourceUtils.getColor(context,
					R.color.verticalTextListMultiColumn_hightBgColor);
			bgColors[11] = ResourceUtils.getColor(context,
					R.color.symbolKindList_bg_color);
			bgColors[12] = ResourceUtils.getColor(context,
					R.color.emojiKindList_selected_bgcolor);
			bgColors[13] = ResourceUtils.getColor(context,
					R.color.symbol_popup_btn_selected_color);
			bgColors[14] = ResourceUtils.getColor(context, R.color.candidate_hl_bg_color);
			bgColors[15] = ResourceUtils.getColor(context, R.color.balloon_bgColor);

			// Needs customBgPath set above; getCustomBgBitmap reloads and rescales the file on
			// each call.
			customBgBitmap = getCustomBgBitmap();

			// 滚动条颜色值
			for (i = 0; i < scrollbarColors.length; i++) {
				// Custom skins use a different fixed scrollbar color from the default skin.
				scrollbarColors[i] = -9409151;
			}

			typeface = Typeface.createFromAsset(context.getAssets(),
					"font/font_01.ttf");

			onScaleChanged(heightRatioManager.getHeightRatio());

		}
	}

	/**
	 * 获取滚动条所用颜色的Drawable
	 */
	public Drawable getScrollbarDrawable(int index) {
		Drawable drawable = null;
		// Null for an index outside 0 to 2; otherwise a new rounded rectangle in that color on
		// each call, not cached.
		if (index >= 0 && index < scrollbarColors.length) {
			drawable = BitmapUtils.createRoundRectDrawable(6, 6, 6, 6,
					scrollbarColors[index]);
		}
		return drawable;
	}

	/**
	 * 获取资源ID所代表的Drawable
	 */
	public Drawable getDrawableFromResource(int resid, int colorIndex) {
		// decodeResource gives null for a resource it cannot decode as a bitmap, and
		// createBrushDrawable returns null for that.
		return createBrushDrawable(BitmapFactory.decodeResource(context.getResources(),
						resid), colorIndex);
	}

	/**
	 * 基于引入的bitmap创建一个Drawable
	 */
	public Drawable createBrushDrawable(Bitmap bitmap, int colorIndex) {
		// 获取颜色绘图工具Bitmap对应的Drawable
		Bitmap tempb;

		Drawable d;
		if (bitmap == null) {
			return null;
		}

		// Left untinted when the index is outside the brush table or its entry holds the no-tint
		// value. Under the default skin every entry holds that value, so all brushes come back
		// unchanged; under a custom skin, index 3 tints with the chosen text color.
		if (colorIndex < 0 || colorIndex >= brushColors.length
				|| brushColors[colorIndex] == 16777215) {
			d = new BitmapDrawable(context.getResources(), bitmap);
		} else {
			tempb = BitmapUtils.tintBitmap(context, bitmap, brushColors[colorIndex]);
			// If tinting yields no bitmap, the original is wrapped instead of returning null.
			if (tempb == null) {
				d = new BitmapDrawable(context.getResources(), bitmap);
			} else {
				d = new BitmapDrawable(context.getResources(), tempb);
			}
		}

		return d;
	}

	/**
	 * 重新加载输入法皮肤包
	 */
	public void reload() {
		// 清除画笔、背景、文本等缓存
		clearCache();

		// The name is read fresh from preferences. When it matches the loaded skin nothing is
		// reloaded, and only the caches cleared above are rebuilt on demand.
		String newSkinName = skinSettings.getSkinType();
		if (skinName == null || !skinName.equals(newSkinName)) {
			// Names are classified by substring: null, or a name with neither marker, loads the
			// default skin. Download_ is tested first, so a name holding both markers loads as a
			// download skin; Custom_2, for example, goes to loadCustomSkin.
			if ((newSkinName == null)
					|| (newSkinName.indexOf("Download_") == -1 && newSkinName
							.indexOf("Custom_") == -1)) {
				loadDefaultSkin();
				return;
			}

			if (newSkinName.indexOf("Download_") != -1) {
				try {
					loadDownloadSkin(newSkinName);
				} catch (SkinLoadException e) {
					e.printStackTrace();
					loadDefaultSkin();
				}
			} else if (newSkinName.indexOf("Custom_") != -1) {
				try {
					loadCustomSkin(newSkinName);
				} catch (SkinLoadException e) {
					e.printStackTrace();
					loadDefaultSkin();
				}
			} else {
				loadDefaultSkin();
			}

		}
	}

	public void onScaleChanged(float newScale) {
		// The passed value is ignored; this only drops the cached candidate bitmap, so the next
		// getCandidateBgBitmap call rebuilds it at the current height ratio.
		if (candidateBgPath != null) {
			candidateBgBitmap = null;
		}
	}

	/**
	 * 获取颜色
	 *
	 * @param colorIndex
	 *            颜色所对应的索引值
	 */
	public int getTextColor(int colorIndex) {
		// -1 is returned for an index outside 0 to 11.
		int textColor = -1;

		if (colorIndex >= 0 && colorIndex < textColors.length) {
			textColor = textColors[colorIndex];
		}

		return textColor;
	}

	/**
	 * 获取带颜色属性的Drawable图标
	 */
	public Drawable createColoredDrawable(Bitmap bitmap, int colorIndex) {
		Drawable d;
		if (bitmap == null) {
			return null;
		}
		// Unlike createBrushDrawable, colorIndex goes to tintBitmap as the color itself, without a
		// lookup in brushColors; a null tint result falls back to the untinted bitmap.
		Bitmap tempb = BitmapUtils.tintBitmap(context, bitmap, colorIndex);
		if (tempb == null) {
			d = new BitmapDrawable(context.getResources(), bitmap);
		} else {
			d = new BitmapDrawable(context.getResources(), tempb);
		}
		return d;
	}

	public KeyStyle[] getSoftKeyStyles() {
		// Returns the array allocated in initialize; the loaders replace its elements in place, so
		// a held reference shows the newest styles.
		return softKeyStyles;
	}

	/**
	 * 获取背景颜色
	 */
	public int getBgColor(int index) {
		// -1 is returned for an index outside 0 to 15.
		int bgColor = -1;
		if (index >= 0 && index < bgColors.length) {
			bgColor = bgColors[index];
		}
		return bgColor;
	}

	/**
	 * Draws the first character of text at the big size and the rest at the small size to its
	 * right, in the language-key colors, into one bitmap. text needs at least one character
	 * because the first character is always measured.
	 */
	private Drawable createLanguageKeyIcon(String text) {
		Paint tmpPaint = new Paint();
		tmpPaint.setAntiAlias(true);
		if (typeface != null && tmpPaint.getTypeface() != typeface) {
			tmpPaint.setTypeface(typeface);
		}

		int bigTextWidth, bigTextHeight;
		int smallTextWidth, smallTextHeight;

		tmpPaint.setTextSize(bigTextSize);
		Paint.FontMetricsInt tmpFontMetricsInt = tmpPaint.getFontMetricsInt();
		// Line height is descent minus ascent, ascent being negative; the bitmap takes the big
		// text's height.
		bigTextHeight = tmpFontMetricsInt.descent - tmpFontMetricsInt.ascent;
		bigTextWidth = (int) tmpPaint.measureText(text, 0, 1) + 1;

		tmpPaint.setTextSize(smallTextSize);
		tmpFontMetricsInt = tmpPaint.getFontMetricsInt();
		smallTextHeight = tmpFontMetricsInt.descent - tmpFontMetricsInt.ascent;
		// Total width is the first character's width plus one, plus the remainder's width plus
		// one, each truncated to int.
		smallTextWidth = (int) tmpPaint.measureText(text, 1, text.length()) + 1
				+ bigTextWidth;

		Drawable d;
		// A non-positive width or height returns null and logs the sizes, because
		// Bitmap.createBitmap rejects such sizes.
		if (smallTextWidth <= 0 || bigTextHeight <= 0) {
			d = null;
			logInfo("drawLanguageKeyIcon()" + " " + " width = "
					+ smallTextWidth + ", height = " + bigTextHeight);
		} else {
			// 分别制作大号、小号文本
			Bitmap iconBitmap = Bitmap.createBitmap(smallTextWidth, bigTextHeight,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(iconBitmap);

			tmpPaint.setTextSize(bigTextSize);
			tmpPaint.setColor(languageKeyBigLabelColor);
			tmpFontMetricsInt = tmpPaint.getFontMetricsInt();
			// The big character's baseline sits one descent above the bottom, so its descenders
			// end at the bitmap's lower edge.
			float startY = bigTextHeight - tmpFontMetricsInt.descent;
			canvas.drawText(text, 0, 1, 0, startY, tmpPaint);

			tmpPaint.setTextSize(smallTextSize);
			tmpPaint.setColor(languageKeySmallLabelColor);
			tmpFontMetricsInt = tmpPaint.getFontMetricsInt();
			// Centers the small text vertically: its top lies half the height difference down, and
			// subtracting ascent turns that top into a baseline. Example: a big height of 50, a
			// small height of 40 and an ascent of -32 give a top of 5 and a baseline of 37.
			startY = (bigTextHeight - smallTextHeight) / 2.0f
					- tmpFontMetricsInt.ascent;
			canvas.drawText(text, 1, text.length(), bigTextWidth, startY, tmpPaint);

			d = new BitmapDrawable(context.getResources(), iconBitmap);

		}
		return d;
	}

	public Drawable getChineseKeyIcon() {
		// Cached until clearCache, so a reload with new colors or a new typeface redraws the icon
		// on the next request.
		if (chineseKeyIcon == null) {
			String languageChinese = context
					.getString(R.string.languageKey_chinses);
			chineseKeyIcon = createLanguageKeyIcon(languageChinese);
		}
		return chineseKeyIcon;
	}

	public Drawable getEnglishKeyIcon() {
		if (englishKeyIcon == null) {
			String languageEnglish = context
					.getString(R.string.languageKey_English);
			englishKeyIcon = createLanguageKeyIcon(languageEnglish);
		}
		return englishKeyIcon;
	}

	public Drawable getSkbVerticalTextListDivider() {
		// Built from its spec on first request and cached until clearCache; the other divider
		// getters below follow the same pattern.
		if (skbVerticalTextListDivider == null) {
			skbVerticalTextListDivider = createDividerDrawable(skbVerticalTextListDividerSpec);
		}
		return skbVerticalTextListDivider;
	}

	/**
	 * Returns null for a null spec or when BitmapUtils yields no bitmap; the spec's vertical flag
	 * picks a vertical or horizontal two-color line.
	 */
	private Drawable createDividerDrawable(DividerStyle spec) {
		Drawable divider = null;
		if (spec != null) {
			Bitmap bitmap;
			if (spec.isVertical()) {
				bitmap = BitmapUtils.createVerticalTwoColorLine(spec.getFirstColor(), spec.getSecondColor(),
						2);
			} else {
				bitmap = BitmapUtils.createHorizontalTwoColorLine(spec.getFirstColor(), spec.getSecondColor(),
						2);
			}

			if (bitmap != null) {
				divider = new BitmapDrawable(context.getResources(), bitmap);
			}
		}
		return divider;
	}

	public Drawable getCandidateViewContainerDivider() {
		if (candidateViewContainerDivider == null) {
			candidateViewContainerDivider = createDividerDrawable(candidateViewContainerDividerSpec);
		}
		return candidateViewContainerDivider;
	}

	public Drawable getSymbolPopTextListHorizontalDivider() {
		if (symbolPopTextListHorizontalDivider == null) {
			symbolPopTextListHorizontalDivider = createDividerDrawable(symbolPopTextListHorizontalDividerSpec);
		}
		return symbolPopTextListHorizontalDivider;
	}

	public Drawable getSymbolPopTextListVerticalDivider() {
		if (symbolPopTextListVerticalDivider == null) {
			symbolPopTextListVerticalDivider = createDividerDrawable(symbolPopTextListVerticalDividerSpec);
		}
		return symbolPopTextListVerticalDivider;
	}

	public Drawable getSymbolPopButtonDivider() {
		if (symbolPopButtonDivider == null) {
			symbolPopButtonDivider = createDividerDrawable(symbolPopButtonDividerSpec);
		}
		return symbolPopButtonDivider;
	}

	public Drawable getTextOpPopHorizontalDivider() {
		if (textOpPopHorizontalDivider == null) {
			textOpPopHorizontalDivider = createDividerDrawable(textOpPopHorizontalDividerSpec);
		}
		return textOpPopHorizontalDivider;
	}

	public Drawable getTextOpPopVerticalDivider() {
		if (textOpPopVerticalDivider == null) {
			textOpPopVerticalDivider = createDividerDrawable(textOpPopVerticalDividerSpec);
		}
		return textOpPopVerticalDivider;
	}

	public Drawable getEmojiPopVerticalDivider() {
		if (emojiPopVerticalDivider == null) {
			emojiPopVerticalDivider = createDividerDrawable(emojiPopVerticalDividerSpec);
		}
		return emojiPopVerticalDivider;
	}

	/**
	 * 返回按当前比例缩放、拉伸后的候选区背景图
	 */
	public Bitmap getCandidateBgBitmap() {
		Bitmap bitmap = null;

		// Null whenever the skin has no candidate background path, as with the default and custom
		// skins.
		if (candidateBgPath != null) {
			if (candidateBgBitmap == null) {
				File file = new File(candidateBgPath);
				// A missing file returns null without caching, so each call checks the disk again.
				if (!file.exists()) {
					return bitmap;
				}
				candidateBgBitmap = BitmapUtils.loadBitmap(candidateBgPath);
				// The image is resized only when its height differs from the ratio-scaled
				// background height. Example: a 300×60 image, a background height of 120 after
				// scaleSizes and a ratio of 1.0 give a target of 120, so the image becomes 600×120
				// at display scale 2.0.
				int newBgHeight = getScaledCandidateBgHeight();
				if (candidateBgBitmap.getHeight() != newBgHeight) {
					int newBgWidth = (int) (candidateBgBitmap.getWidth() * getDisplayScale());
					candidateBgBitmap = BitmapUtils.scaleBitmap(
							candidateBgBitmap, newBgWidth, newBgHeight);
				}

				// With stretch padding, the ratio-scaled padding, the screen width, the current
				// height and candidateBgStretch go to stretchBitmap.
				Rect bgPadding = getScaledCandidateBgPadding();
				if (bgPadding != null) {
					candidateBgBitmap = BitmapUtils.stretchBitmap(candidateBgBitmap,
							bgPadding.left, bgPadding.top, bgPadding.right,
							bgPadding.bottom, layoutMetrics.getScreenWidth(),
							candidateBgBitmap.getHeight(), candidateBgStretch);
				}
			}
			// The result stays cached until onScaleChanged or clearCache drops it.
			bitmap = candidateBgBitmap;

		}

		return bitmap;
	}

	/**
	 * 返回自定义皮肤背景中键盘区域的裁剪图
	 */
	public Bitmap getCustomBgScaledBitmap() {
		Bitmap bitmap = null;
		// Null when there is no custom background path or the file is gone. Otherwise the file is
		// reloaded on every call and scaled to the screen width by the whole input-method height,
		// then the keyboard body below the top bar is cropped out. Example: a total height of 700
		// and a top bar of 100 keep rows 100 to 700.
		if (customBgPath != null && new File(customBgPath).exists()) {
			int keyboardWidth = layoutMetrics.getScreenWidth();
			int keyboardHeight = layoutMetrics.getScaledKeyboardBodyHeight();
			int keyboardFullHeight = layoutMetrics.getScaledTotalHeight();

			customBgScaledBitmap = BitmapUtils.loadBitmap(customBgPath);
			customBgScaledBitmap = BitmapUtils.scaleBitmap(
					customBgScaledBitmap, keyboardWidth, keyboardFullHeight);
			int y = layoutMetrics.getScaledTopBarHeight();
			customBgScaledBitmap = BitmapUtils.cropBitmap(customBgScaledBitmap, 0, y,
					keyboardWidth, keyboardHeight);
			bitmap = customBgScaledBitmap;
		}
		return bitmap;
	}

	/**
	 * 返回自定义皮肤的输入法背景缓存图
	 */
	public Bitmap getCustomBgBitmap() {
		Bitmap bitmap = null;
		if (customBgPath != null && new File(customBgPath).exists()) {
			// Loads the background at the full input-method height and the screen width, height
			// passed first; it is reloaded on every call and stored in customBgBitmap.
			customBgBitmap = BitmapUtils.loadScaledBitmap(customBgPath,
					(float) layoutMetrics.getScaledTotalHeight(),
					(float) layoutMetrics.getScreenWidth());
			bitmap = customBgBitmap;
		}
		return bitmap;
	}

	public Rect getCandidateContentArea() {
		Rect contentArea = null;
		// Returns a new rect scaled by the height ratio, leaving the stored area, already fitted
		// by scaleSizes, unchanged; null when the skin defines no content area.
		if (candidateContentArea != null) {
			float ratio = heightRatioManager.getHeightRatio();
			contentArea = new Rect();
			contentArea.left = (int) (candidateContentArea.left * ratio);
			contentArea.top = (int) (candidateContentArea.top * ratio);
			contentArea.right = (int) (candidateContentArea.right * ratio);
			contentArea.bottom = (int) (candidateContentArea.bottom * ratio);
		}
		return contentArea;
	}

	public int getCandidateBgHeight() {
		// Not multiplied by the height ratio; getScaledCandidateBgHeight gives the drawn size.
		return candidateBgHeight;

	}

	public int getScaledCandidateBgHeight() {
		float ratio = heightRatioManager.getHeightRatio();
		// Example: 120 at a ratio of 0.9 gives 108, truncated.
		return (int) (candidateBgHeight * ratio);
	}

	public Drawable getTextListBg() {
		// Default and custom skins use resource drawables; a download skin's NinePathSkbTextList
		// tag replaces both backgrounds.
		return textListBg;
	}

	public Drawable getTextListSelectBg() {
		return textListSelectBg;
	}

	public int getSkinAlpha() {
		// -1 for default and download skins; custom skins return the stored key alpha.
		return skinAlpha;
	}

	public boolean isCustomSkin() {
		// A substring test on the loaded name, so after a fallback to Default both this and
		// isDownloadSkin return false.
		return skinName != null && skinName.indexOf("Custom_") != -1;
	}

	public boolean isDownloadSkin() {
		return skinName != null && skinName.indexOf("Download_") != -1;
	}

	public Typeface getTypeface() {
		// Null when a download skin's typeface file was missing or failed to load.
		return typeface;
	}

	public int getSpellPopBgHeightScaled() {
		float ratio = heightRatioManager.getHeightRatio();
		// Stays 0 unless a download skin's SpellPopBg tag set a height.
		return (int) (spellPopBgHeight * ratio);
	}

	/**
	 * 获取拼音弹窗背景图
	 */
	public Drawable getSpellPopBg() {
		// Null unless a download skin supplied a SpellPopBg tag.
		return spellPopBg;
	}
}
