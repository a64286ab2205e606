/*
 * Builds and skins the emoji picker popup and keeps its paging buttons in step with the icon list.
 * initFields loads the icon resource ids, code points and strings as a single kind each. initViews
 * then applies the skin colours, background bitmap and alpha, attaches the helper listeners, and
 * ends by selecting kind 0; those listeners reach back into this popup's package-private fields.
 * The list view reports its scroll position and whether it can scroll, and these reports turn the
 * previous and next buttons on or off. Taps and held delete presses leave through the callback
 * given to setCallback.
 */
package com.jalvavan.dongfangime.ime.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.dongfangime.ime.SkinResources;
import com.jalvavan.dongfangime.ime.i.BooleanListener;
import com.jalvavan.dongfangime.ime.h.EmojiResources;
import com.jalvavan.dongfangime.ime.widget.EmojiIconListener;
import com.jalvavan.dongfangime.ime.widget.PopupWindowBase;
import com.jalvavan.dongfangime.ime.widget.VerticalIconListMultiColumnScrollView;
import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.framework.utils.VibratorUtils;
import com.jalvavan.framework.widget.RepeatTouchListener;
import com.jalvavan.framework.widget.ScrollEnableListener;
import com.jalvavan.framework.widget.ScrollStateListener;

public class EmojiPopupWindow extends PopupWindowBase {
	private SkinResources skbConfig;

	/**
	 * page type definitions
	 */
	int[][] iconEncodePages;
	/**
	 * Indexed first by kind, then by position in the list. iconEncodePages and iconStringPages are
	 * read with the same kind and position as these resource ids.
	 */
	private int[][] iconResIdPages;
	String[][] iconStringPages;

	private ImageButton closeButton;
	private ImageButton deleteButton;
	private ImageButton prePageButton;
	private ImageButton nextPageButton;


	private View nightView;

	VerticalIconListMultiColumnScrollView emojiListView;

	private View[] horizontalLines;
	private View verticalLine;

	private LinearLayout backgroundLayout;
	private LinearLayout bottomLayout;

	/**
	 * Null until setCallback is called; every caller checks it first, so taps and deletes are
	 * dropped while it is unset.
	 */
	EmojiPopupCallback callback;

	private LinearLayout emojiKindLayout;
	/**
	 * One layout per kind, indexed like the page arrays. setCurrentKind disables the selected one,
	 * so a disabled layout's click listener does not fire for the kind already shown.
	 */
	private LinearLayout[] emojiKindLayouts;
	private EmojiIconListener emojiIconListener = new EmojiIconClickListener(this);

	private HorizontalScrollView emojiKindScrollView;

	/**
	 * True once the list reports that it can scroll. EmojiScrollEnableListener sets it, and
	 * EmojiScrollListener reads it when the list returns to the top.
	 */
	boolean hasNextPage;
	int currentKind;

	private Resources resources;
	
	/**
	 * Used instead of the skin colours wherever a custom skin with an alpha is active.
	 */
	private int popupBgColor;

	public EmojiPopupWindow(Context context, View parent, int w, int h) {
		super(context, parent, w, h);
		initFields();
		initViews();
	}

	void setCurrentKind(int kind) {
		if (iconResIdPages == null) {
			return;
		}

		// Kinds out of range are ignored. The old kind's layout is re-enabled before the new one
		// is disabled, so when kind equals currentKind, as on the first call, that layout ends up
		// disabled.
		if (kind >= 0 && kind < iconResIdPages.length) {
			emojiKindLayouts[currentKind].setEnabled(true);

			emojiKindLayouts[kind].setEnabled(false);

			currentKind = kind;
			emojiListView.setTextList(iconResIdPages[currentKind]);
			// Only the previous-page button is reset here; the next-page button waits for the
			// list's scroll-enable report.
			setPrePageEnabled(false);
		}
	}

	/**
	 * These are field initialisers, so they exist before the constructor body runs initViews,
	 * which registers them with the views.
	 */
	private View.OnClickListener buttonClickListener = new EmojiPopupClickListener(this);
	private ScrollStateListener scrollListener = new EmojiScrollListener(this);
	private ScrollEnableListener enableScrollListener = new EmojiScrollEnableListener(this);
	private BooleanListener nightModeListener = new EmojiNightModeListener(this);

	/**
	 * Vibrates for the configured key time, and only when key vibration is on; a null settings
	 * instance skips it.
	 */
	void vibrate(Context context) {
		ImeSettings ime = ImeSettings.getInstance(context);
		if (ime != null) {
			if (ime.isKeyVibrate()) {
				int duration = ime.getKeyVibrateTime();
				vibrate(context, duration);
			}
		}
	}

	/**
	 * A null context, or a duration of zero or less, does nothing.
	 */
	private void vibrate(Context context, int duration) {
		if (context != null) {
			if (duration > 0) {
				VibratorUtils.vibrate(context, duration);
			}
		}
	}

	/**
	 * When enabled, the button uses the skinned icon; when disabled, it uses a fixed drawable. The
	 * button's enabled flag follows the argument in both cases.
	 */
	final void setPrePageEnabled(boolean enabled) {
		Drawable icon;
		if (enabled) {
			icon = skbConfig.getDrawableFromResource(R.drawable.pre_page, 5);
			prePageButton.setImageDrawable(icon);
		} else {
			prePageButton.setImageResource(R.drawable.pre_page_disabled);
		}
		prePageButton.setEnabled(enabled);
	}

	/**
	 * Must run before initViews, which reads skbConfig, popupBgColor and the page arrays. Each
	 * array holds a single kind, so emojiKindLayouts has one slot.
	 */
	private void initFields() {
		resources = context.getResources();
		hasNextPage = false;
		skbConfig = SkinResources.getInstance(context);
		currentKind = 0;
		iconResIdPages = new int[1][];
		iconResIdPages[0] = EmojiResources.iconResIds;
		iconEncodePages = new int[1][];
		iconEncodePages[0] = EmojiResources.emojiCodePoints;
		iconStringPages = new String[1][];
		iconStringPages[0] = resources.getStringArray(R.array.emojikind_icon_string);
		emojiKindLayouts = new LinearLayout[1];
		
		popupBgColor = ResourceUtils.getColor(context, R.color.custom_skin_poupwindow_BgColor);
	}

	/**
	 * Mirrors setPrePageEnabled for the next-page button and is called from initViews and from
	 * both scroll listeners.
	 */
	final void setNextPageEnabled(boolean enabled) {
		Drawable icon;
		if (enabled) {
			icon = skbConfig.getDrawableFromResource(R.drawable.next_page, 5);
			nextPageButton.setImageDrawable(icon);
		} else {
			nextPageButton.setImageResource(R.drawable.next_page_disabled);
		}
		nextPageButton.setEnabled(enabled);
	}

	private void initViews() {
		// An alpha of -1 means no skin alpha. Every alpha change below happens only when alpha is
		// not -1 and the skin is custom.
		int alpha = skbConfig.getSkinAlpha();

		backgroundLayout = (LinearLayout) contentView.findViewById(R.id.ll_popupWindowEmoji_bg);
		Bitmap bitmap = skbConfig.getCustomBgScaledBitmap();

		// The custom background bitmap is used only with a custom skin; otherwise a skin colour
		// fills the background.
		if (bitmap != null && skbConfig.isCustomSkin()) {
			backgroundLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			backgroundLayout.setBackgroundColor(skbConfig.getBgColor(7));
		}

		emojiListView = (VerticalIconListMultiColumnScrollView) contentView.findViewById(R.id.verticalIconListMultiColumnScrollView);
		emojiListView.setVerticalIconListMultiColumnListener(emojiIconListener);

		emojiListView.setScrollListener(scrollListener);
		emojiListView.setHightLightColor(skbConfig.getBgColor(10));
		emojiListView.setEnableScrollListener(enableScrollListener);

		// With no alpha or a built-in skin, the list takes a skin colour. Otherwise it takes
		// popupBgColor, made translucent by the skin alpha.
		if (alpha == -1 || skbConfig.isCustomSkin() == false) {
			emojiListView.setBackgroundColor(skbConfig.getBgColor(9));
		} else {
			emojiListView.setBackgroundColor(popupBgColor);
            emojiListView.getBackground().setAlpha(alpha);
        }

		emojiListView.setScrollBarEnable(true);
		emojiListView.setThumbDrawable(skbConfig.getScrollbarDrawable(2));

		bottomLayout = (LinearLayout) contentView.findViewById(R.id.ll_popupWindowEmoji_imageBtn);
		
		// Outside a custom skin with an alpha, the bottom bar keeps the background from the layout
		// file.
		if (alpha != -1 && skbConfig.isCustomSkin()) {
			bottomLayout.setBackgroundColor(popupBgColor);
			bottomLayout.getBackground().setAlpha(alpha); 
		}

        closeButton = (ImageButton) contentView.findViewById(R.id.imgBtn_popupWindowEmoji_close);
        closeButton.setOnClickListener(buttonClickListener);
        Drawable iconClose = skbConfig.getDrawableFromResource(R.drawable.popup_close, 5);
        closeButton.setImageDrawable(iconClose);
		closeButton.setBackgroundDrawable(createButtonBackground());

		deleteButton = (ImageButton) contentView.findViewById(R.id.imgBtn_popupWindowEmoji_del);
		// Delete uses a touch listener rather than a click listener, so holding the button keeps
		// producing deletes.
		deleteButton.setOnTouchListener(deleteTouchListener);
		Drawable iconDelete = skbConfig.getDrawableFromResource(R.drawable.popup_delete, 5);
		deleteButton.setImageDrawable(iconDelete);
		deleteButton.setBackgroundDrawable(createButtonBackground());

		prePageButton = (ImageButton) contentView.findViewById(R.id.imgBtn_popupWindowEmoji_moveToPrePage);
		prePageButton.setOnClickListener(buttonClickListener);
		prePageButton.setBackgroundDrawable(createButtonBackground());

		nextPageButton = (ImageButton) contentView.findViewById(R.id.imgBtn_popupWindowEmoji_moveToNextPage);
		nextPageButton.setOnClickListener(buttonClickListener);
		nextPageButton.setBackgroundDrawable(createButtonBackground());

		// The next button starts from hasNextPage; EmojiScrollEnableListener changes both later.
		if (hasNextPage) {
			setNextPageEnabled(true);
		} else {
			setNextPageEnabled(false);
		}

		verticalLine = contentView.findViewById(R.id.v_popupWindowEmoji_verticalLine);
		Drawable drawableVerticalLine = skbConfig.getEmojiPopVerticalDivider();

		if (drawableVerticalLine != null) {
			verticalLine.setBackgroundDrawable(drawableVerticalLine);
		}
		
		if (alpha != -1 && skbConfig.isCustomSkin()) {
			verticalLine.getBackground().setAlpha(alpha); 
		}

		horizontalLines = new View[3];
		horizontalLines[0] = contentView.findViewById(R.id.v_popupWindowEmoji_horizontalLine1);
		horizontalLines[1] = contentView.findViewById(R.id.v_popupWindowEmoji_horizontalLine2);
		horizontalLines[2] = contentView.findViewById(R.id.v_popupWindowEmoji_horizontalLine3);

		Drawable drawableHorizontalLine = skbConfig.getSymbolPopButtonDivider();

		// Dividers are replaced, and then made translucent, only when the skin supplies a divider
		// drawable.
		if (drawableHorizontalLine != null) {
			for (int i = 0; i < horizontalLines.length; i++) {
				horizontalLines[i].setBackgroundDrawable(drawableHorizontalLine);
				if (alpha != -1 && skbConfig.isCustomSkin()) {
					horizontalLines[i].getBackground().setAlpha(alpha); 
				}
			}
		}

		emojiKindScrollView = (HorizontalScrollView) contentView.findViewById(R.id.hsv_popupWindowEmoji_emojiKind);
		emojiKindScrollView.setBackgroundColor(skbConfig.getBgColor(11));
		
		if (alpha != -1 && skbConfig.isCustomSkin()) {
			emojiKindScrollView.getBackground().setAlpha(alpha); 
		}

		emojiKindLayout = (LinearLayout) contentView.findViewById(R.id.ll_popupWindowEmoji_emojiKind);
		emojiKindLayout.setOnClickListener(buttonClickListener);
		
		if (alpha == -1 || skbConfig.isCustomSkin() == false) {
			emojiKindLayout.setBackgroundColor(skbConfig.getBgColor(12));
		} else {
			emojiKindLayout.setBackgroundColor(popupBgColor);
            emojiKindScrollView.getBackground().setAlpha(alpha);
        }
		
		// The single kind layout fills slot 0 before the alpha loop and before setCurrentKind
		// reads the array.
		emojiKindLayouts[0] = emojiKindLayout;

		if (alpha != -1 && skbConfig.isCustomSkin()) {
			for (int i = 0; i < emojiKindLayouts.length; i++) {
				emojiKindLayouts[i].setBackgroundColor(popupBgColor);
				emojiKindLayouts[i].getBackground().setAlpha(alpha); 
			}
		}

		nightView = contentView.findViewById(R.id.symbol_nightView);
		// Shows the overlay for the current night mode, then listens for later changes.
		setNightViewVisible(ImeSettings.getInstance(context).isNightMode());
		registerNightModeListener();

		// Loads kind 0 into the list and disables its kind layout.
		setCurrentKind(0);
	}

	/**
	 * Called once per button, so each button gets its own selector. The skin colour is passed as
	 * two of newSelector's drawables and null as the first.
	 */
	private Drawable createButtonBackground() {
		ColorDrawable selectF = new ColorDrawable(skbConfig.getBgColor(13));
		return BitmapUtils.newSelector(context, null, selectF, selectF);
	}

	private void registerNightModeListener() {
		ImeSettings ime = ImeSettings.getInstance(context);
		if (ime != null) {
			ime.addNightModeListener(nightModeListener);
		}
	}

	@Override
	protected View createContentView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

		return inflater.inflate(R.layout.popup_window_emoji, null);
	}

	public void setCallback(EmojiPopupCallback callback) {
		this.callback = callback;
	}

	/**
	 * Called at setup and by EmojiNightModeListener. GONE rather than INVISIBLE means the overlay
	 * also takes no layout space.
	 */
	public void setNightViewVisible(boolean visible) {
		if (visible) {
			nightView.setVisibility(View.VISIBLE);
		} else {
			nightView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDismiss() {
		super.onDismiss();
        // The list is reset after the base dismissal, so the next showing starts from a fresh list
        // state.
        emojiListView.reset();
	}
	
	/**
	 * Like the other listener fields, this is built during field initialisation, before initViews
	 * hands it to the delete button.
	 */
	private RepeatTouchListener deleteTouchListener = new DeleteTouchListener(this);

}
