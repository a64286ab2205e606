/*
 * Popup showing a grid of eight settings entries, built as GridViewItemInfo objects and displayed
 * through ItemGridAdapter. Taps on entries go to SettingItemClickListener and touches on the popup
 * to SettingTouchListener, both holding this popup, and items, adapter and listener are
 * package-private fields those classes can reach. refreshSettings reads the font and night mode
 * settings from SettingActivity and updates the icons of entries 0 and 5 and the night mask.
 */
package com.jalvavan.dongfangime.ime.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.SettingActivity;
import com.jalvavan.dongfangime.ime.SkinResources;
import com.jalvavan.dongfangime.ime.popup.ItemGridAdapter;
import com.jalvavan.dongfangime.ime.popup.OnItemClickListener;
import com.jalvavan.dongfangime.ime.entity.GridViewItemInfo;
import com.jalvavan.dongfangime.ime.widget.PopupWindowBase;
import com.jalvavan.framework.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入法设置PopupWindow
 */
public class SettingPopupWindow extends PopupWindowBase {

    /**
     * Entry order matters: setFontToggle edits index 0 and setNightIcon index 5, so reordering or
     * inserting entries in initItems changes what they edit.
     */
    List items;
    ItemGridAdapter adapter;

    private FrameLayout bgFrame;
    private GridView gridView;
    private LinearLayout contentLayout;

    private SkinResources skin;
    private int bgColor;
    private View nightMask;
    /**
     * Null until setListener is called.
     */
    InputViewListener listener;
    /**
     * Field initialisers run before the constructor body, so both listeners exist when the
     * constructor and initItems use them.
     */
    private OnItemClickListener itemListener = new SettingItemClickListener(this);

    private View.OnTouchListener touchListener = new SettingTouchListener(this);

    public SettingPopupWindow(Context context, View owner, int widthSpec, int heightSpec) {
        super(context, owner, widthSpec, heightSpec);
        // Outside touches are enabled and each touch is first offered to touchListener.
        setOutsideTouchable(true);
        setTouchInterceptor(touchListener);
        // initItems must run first, because it sets skin and adapter, which initViews uses.
        initItems();
        initViews();
    }

    /**
     * 设置繁简体样式
     * @param flag false：显示简体
     */
    final void setFontToggle(boolean flag) {
        // Only the icon id of entry 0 changes; its label stays the same.
        GridViewItemInfo simpleFont = (GridViewItemInfo)items.get(0);
        if (flag) {
            simpleFont.setIconResId(R.drawable.icon_complex_font);
        } else {
            simpleFont.setIconResId(R.drawable.icon_simplified_font);
        }
    }

    final void setNightIcon(boolean flag) {
        // Entry 5 gets the night icon for true and the day icon for false.
        GridViewItemInfo day = (GridViewItemInfo)items.get(5);
        if (flag) {
            day.setIconResId(R.drawable.icon_night_model);
        } else {
            day.setIconResId(R.drawable.icon_day_model);
        }
    }

    /**
     * 初始化Items
     */
    private void initItems() {
        skin = SkinResources.getInstance(context);
        bgColor = ResourceUtils.getColor(context, R.color.custom_skin_poupwindow_BgColor);
        items = new ArrayList();
        items.add(new GridViewItemInfo(R.drawable.icon_simplified_font, context.getString(R.string.complexSimplifiedSwitch)));
        items.add(new GridViewItemInfo(R.drawable.icon_candidate_text_size, context.getString(R.string.candidateTextSize)));
        items.add(new GridViewItemInfo(R.drawable.icon_skb_height, context.getString(R.string.skbHeight)));
        items.add(new GridViewItemInfo(R.drawable.icon_key_tone, context.getString(R.string.keyTone)));
        items.add(new GridViewItemInfo(R.drawable.icon_skin_switch, context.getString(R.string.skinSwitch)));
        items.add(new GridViewItemInfo(R.drawable.icon_day_model, context.getString(R.string.dayModel)));
        items.add(new GridViewItemInfo(R.drawable.icon_suggest, context.getString(R.string.suggest_set_title)));
        items.add(new GridViewItemInfo(R.drawable.icon_more_set, context.getString(R.string.moreSet)));

        adapter = new ItemGridAdapter(context, items);
        adapter.setOnItemClickListener(itemListener);
    }

    private void initViews() {
        // An alpha of -1, or a skin that is not custom, sends contentLayout to the else branch and
        // skin colour 7.
        int opacity = skin.getSkinAlpha();

        bgFrame = (FrameLayout)contentView.findViewById(R.id.ll_root_popupWindowSetting_bg);
        Bitmap bitmap = skin.getCustomBgScaledBitmap();
        if (null != bitmap) {
            // With no custom scaled bitmap the frame keeps the background from the layout.
            bgFrame.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        contentLayout = (LinearLayout)contentView.findViewById(R.id.ll_popupWindowSetting_bg);
        if (opacity != -1 && skin.isCustomSkin()) {
            contentLayout.setBackgroundColor(bgColor);
            // setAlpha acts on the colour drawable that setBackgroundColor just installed, so the
            // order of these calls matters.
            contentLayout.getBackground().setAlpha(opacity);
        } else {
            contentLayout.setBackgroundColor(skin.getBgColor(7));
        }

        gridView = (GridView)contentView.findViewById(R.id.gridView);
        gridView.setAdapter(adapter);

        // Its visibility is not set here; it changes only through setNightMask.
        nightMask = contentView.findViewById(R.id.symbol_nightView);
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflator.inflate(R.layout.popup_window_setting, null);
    }

    public void setListener(InputViewListener listener) {
        this.listener = listener;
    }

    /**
     * 设置夜间模式
     */
    public void setNightMask(boolean flag) {
        // GONE rather than INVISIBLE, so the hidden mask takes no layout space.
        if (flag) {
            nightMask.setVisibility(View.VISIBLE);
        } else {
            nightMask.setVisibility(View.GONE);
        }
    }

    /**
     * Both settings are read afresh on each call; one night flag drives both the icon and the
     * mask, so the two agree after every refresh.
     */
    public void refreshSettings() {
        setFontToggle(SettingActivity.isComplexFont(context));

        boolean nightModel = SettingActivity.isNightMode(context);
        setNightIcon(nightModel);
        setNightMask(nightModel);
    }
}
