/*
 * Popup menu with five selectable keyboard items, split between two rows, chineseLayout and
 * englishLayout, of which only one is visible at a time. The constructor reads the label sizes and
 * then binds every item view, colouring it from the skin and giving each image the shared
 * ImeSelectClickListener. A tap travels from that listener to notifyListener, which forwards the
 * mode code to the registered ImeSelectListener, after which the popup is dismissed.
 * setSelectedMode picks the visible row from the mode and moves the highlight from the item held
 * in selectedMode to the new one.
 */
package com.jalvavan.dongfangime.ime.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.SkinResources;
import com.jalvavan.dongfangime.ime.g.LastImeModePrefs;
import com.jalvavan.dongfangime.ime.widget.OptionMenuPopup;
import com.jalvavan.framework.utils.ResourceUtils;

/**
 * 输入法选择Popup Window
 */
public class ImeSelectPopupWindow extends OptionMenuPopup{
    /**
     * Shared skin resources; label colours 10 and 11 and background colour 7 are read from it.
     */
    private SkinResources skin;
    private LinearLayout rootBgLayout;
    /**
     * Used for popupBgLayout only when the skin is custom and its alpha is not -1.
     */
    private int skinBgColor;
    private LinearLayout popupBgLayout;

    private LinearLayout chineseLayout;
    private ImageView pinYin9Image;
    private TextView pinYin9Text;

    private ImageView pinYinQwertyImage;
    private TextView pinYinQwertyText;

    private ImageView wubiImage;
    private TextView wubiText;

    private LinearLayout englishLayout;
    private ImageView english9Image;
    private TextView english9Text;

    private ImageView englishQwertyImage;
    private TextView englishQwertyText;

    /**
     * Label sizes for unselected and selected items, read once in initDimens; they are applied
     * with COMPLEX_UNIT_PX, so they are taken as raw pixels.
     */
    private float textSize;
    private float selectedTextSize;

    //当前所处的状态
    private int selectedMode;

    private ImeSelectListener listener;

    /**
     * A single instance serves all five images and tells them apart by view id; as a field
     * initialiser it already exists when initViews attaches it.
     */
    private View.OnClickListener clickListener = new ImeSelectClickListener(this);

    /**
     * initViews looks every view up in contentView, so it can only run once the super constructor
     * has returned.
     */
    public ImeSelectPopupWindow(Context context, View owner, int widthSpec, int heightSpec) {
        super(context, owner, widthSpec, heightSpec);
        initDimens();
        initViews();
    }

    /**
     * 获取字体颜色
     * @param selected true 选中颜色
     */
    private int textColorFor(boolean selected) {
        // Colour index 11 marks the selected item and 10 every other item.
        return selected?
                skin.getTextColor(11):
                skin.getTextColor(10);
    }

    /**
     * 设置选项的状态
     * @param mode 选项标识
     * @param selected true 选中
     */
    private void updateItemState(int mode, boolean selected) {
        // Each of the five mode codes has its own case that swaps in the selected or plain icon,
        // the larger or normal label size and the matching colour. An unknown code, including the
        // initial selectedMode of 0, falls to default and changes nothing.
        switch (mode) {
            case 301989888:
                if (selected) {
                    english9Image.setImageDrawable(loadDrawable(R.drawable.ime_english_9_selected, selected));
                    english9Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                } else {
                    english9Image.setImageDrawable(loadDrawable(R.drawable.ime_english_9, selected));
                    english9Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                english9Text.setTextColor(textColorFor(selected));
                break;

            case 318767104:
                if (selected) {
                    englishQwertyImage.setImageDrawable(loadDrawable(R.drawable.ime_english_26_selected, selected));
                    englishQwertyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                } else {
                    englishQwertyImage.setImageDrawable(loadDrawable(R.drawable.ime_english_26, selected));
                    englishQwertyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                englishQwertyText.setTextColor(textColorFor(selected));
                break;

            case 570425344:
                if (selected) {
                    pinYin9Image.setImageDrawable(loadDrawable(R.drawable.ime_pinyin_9_selected, selected));
                    pinYin9Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                } else {
                    pinYin9Image.setImageDrawable(loadDrawable(R.drawable.ime_pinyin_9, selected));
                    pinYin9Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                pinYin9Text.setTextColor(textColorFor(selected));
                break;

            case 587202560:
                if (selected) {
                    pinYinQwertyImage.setImageDrawable(loadDrawable(R.drawable.ime_pinyin_26_selected, selected));
                    pinYinQwertyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                } else {
                    pinYinQwertyImage.setImageDrawable(loadDrawable(R.drawable.ime_pinyin_26, selected));
                    pinYinQwertyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                pinYinQwertyText.setTextColor(textColorFor(selected));
                break;

            case 603979776:
                if (selected) {
                    wubiImage.setImageDrawable(loadDrawable(R.drawable.ime_wu_26_selected, selected));
                    wubiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                } else {
                    wubiImage.setImageDrawable(loadDrawable(R.drawable.ime_wu_26, selected));
                    wubiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                wubiText.setTextColor(textColorFor(selected));
                break;
            default:
                break;
        }
    }

    private Drawable loadDrawable(int id, boolean selected) {
        return ResourceUtils.getDrawable(context, id);
    }

    private void initDimens() {
        textSize = ResourceUtils.getDimension(context, R.dimen.imeSelectPop_textSize);
        selectedTextSize = ResourceUtils.getDimension(context, R.dimen.imeSelectPop_select_textSize);
    }

    private void initViews() {
        skin = SkinResources.getInstance(context);
        // An alpha of -1, or a skin that is not custom, sends popupBgLayout to the else branch and
        // skin colour 7.
        int opacity = skin.getSkinAlpha();
        skinBgColor = ResourceUtils.getColor(context, R.color.custom_skin_poupwindow_BgColor);

        rootBgLayout = (LinearLayout)contentView.findViewById(R.id.ll_root_popupWindowImeSelect_bg);
        Bitmap bitmap = skin.getCustomBgScaledBitmap();
        // With no custom scaled bitmap the root keeps the background from the layout.
        if (null != bitmap){
            //设置自定义背景图片
            rootBgLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        popupBgLayout = (LinearLayout)contentView.findViewById(R.id.ll_popupWindowImeSelect_bg);
        if (opacity != -1 && skin.isCustomSkin()) {
            popupBgLayout.setBackgroundColor(skinBgColor);
            // setAlpha acts on the colour drawable that setBackgroundColor just installed, so the
            // two calls must stay in this order.
            popupBgLayout.getBackground().setAlpha(opacity);
        } else {
            popupBgLayout.setBackgroundColor(skin.getBgColor(7));
        }

        chineseLayout = (LinearLayout)contentView.findViewById(R.id.ll_popupWindowImeSelect_chinese);

        // Every item starts in its unselected look here; only setSelectedMode highlights one.
        pinYin9Image = (ImageView)contentView.findViewById(R.id.iv_popupWindowImeSelect_pinYin9PathSkb);
        pinYin9Image.setOnClickListener(clickListener);
        pinYin9Image.setImageDrawable(loadDrawable(R.drawable.ime_pinyin_9, false));
        pinYin9Text = (TextView)contentView.findViewById(R.id.tv_popupWindowImeSelect_pinYin9PathSkb);
        pinYin9Text.setTextColor(textColorFor(false));

        pinYinQwertyImage = (ImageView)contentView.findViewById(R.id.iv_popupWindowImeSelect_pinYinQwertySkb);
        pinYinQwertyImage.setOnClickListener(clickListener);
        pinYinQwertyImage.setImageDrawable(loadDrawable(R.drawable.ime_pinyin_26, false));
        pinYinQwertyText = (TextView)contentView.findViewById(R.id.tv_popupWindowImeSelect_pinYinQwertySkb);
        pinYinQwertyText.setTextColor(textColorFor(false));

        wubiImage = (ImageView)contentView.findViewById(R.id.iv_popupWindowImeSelect_wubiSkb);
        wubiImage.setOnClickListener(clickListener);
        wubiImage.setImageDrawable(loadDrawable(R.drawable.ime_wu_26, false));
        wubiText = (TextView)contentView.findViewById(R.id.tv_popupWindowImeSelect_wubiSkb);
        wubiText.setTextColor(textColorFor(false));

        englishLayout = (LinearLayout)contentView.findViewById(R.id.ll_popupWindowImeSelect_english);

        english9Image = (ImageView)contentView.findViewById(R.id.iv_popupWindowImeSelect_english9PathSkb);
        english9Image.setOnClickListener(clickListener);
        english9Image.setImageDrawable(loadDrawable(R.drawable.ime_english_9, false));
        english9Text = (TextView)contentView.findViewById(R.id.tv_popupWindowImeSelect_english9PathSkb);
        english9Text.setTextColor(textColorFor(false));

        englishQwertyImage = (ImageView)contentView.findViewById(R.id.iv_popupWindowImeSelect_englishQwertySkb);
        englishQwertyImage.setOnClickListener(clickListener);
        englishQwertyImage.setImageDrawable(loadDrawable(R.drawable.ime_english_26, false));
        englishQwertyText = (TextView)contentView.findViewById(R.id.tv_popupWindowImeSelect_englishQwertySkb);
        englishQwertyText.setTextColor(textColorFor(false));
    }

    /**
     * Called by ImeSelectClickListener; with no listener set the code is dropped, though the click
     * listener still dismisses the popup.
     */
    final void notifyListener(int mode) {
        if (null != listener) {
            listener.onImeSelected(mode);
        }
    }

    @Override
    protected View createContentView() {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied from a parent.
        LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflator.inflate(R.layout.popup_window_ime_select, null);
    }

    public void setSelectedMode(int mode) {
        // Only the top four bits of the mode choose the row. For example 301989888 masks to
        // 268435456, so englishLayout shows; 570425344 masks to 536870912, so chineseLayout shows.
        // Any masked value other than 268435456 gives the Chinese row.
        int modeEN = mode & 0xF0000000;
        // For a masked value of 805306368 the last mode stored in LastImeModePrefs replaces the
        // argument, and its own top bits then choose the row and the highlighted item.
        if (modeEN == 805306368) {
            //自动判断
            // 上一次的输入类型为准
            LastImeModePrefs prefs = LastImeModePrefs.getInstance(context);
            mode = prefs.getLastImeMode();
            modeEN = mode & 0xF0000000;
        }

        if (modeEN == 268435456) {
            chineseLayout.setVisibility(View.GONE);
            englishLayout.setVisibility(View.VISIBLE);

        }else{
            englishLayout.setVisibility(View.GONE);
            chineseLayout.setVisibility(View.VISIBLE);
        }

        // The old item is cleared before selectedMode is overwritten; when the new mode equals the
        // old one the item is cleared and then highlighted again.
        updateItemState(selectedMode, false);
        selectedMode = mode;
        updateItemState(selectedMode, true);

    }

    public void setListener(ImeSelectListener listener) {
        // Replaces any earlier listener; passing null stops notifications.
        this.listener = listener;
    }
}
