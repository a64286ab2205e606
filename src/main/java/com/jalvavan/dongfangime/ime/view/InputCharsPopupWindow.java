/*
 * Popup that shows the text being composed as three pieces, the text before, the composing part
 * and the text after, plus a cursor position, over a background the caller can replace. A mask
 * view covers the content when ImeSettings reports night mode, so a setting changed while the
 * popup is hidden is applied when it next shows.
 */
package com.jalvavan.dongfangime.ime.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.dongfangime.ime.widget.ComposingTextView;
import com.jalvavan.dongfangime.ime.widget.PopupWindowBase;
import com.jalvavan.framework.utils.ResourceUtils;

/**
 * 输入字符Popup Window
 */
public class InputCharsPopupWindow extends PopupWindowBase {

    private RelativeLayout rootLayout;
    private ComposingTextView composingText;
    private View nightMask;


    /**
     * contentView comes from the base class, so initViews can only run after super.
     */
    public InputCharsPopupWindow(Context context, View owner, int widthSpec, int heightSpec) {
        super(context, owner, widthSpec, heightSpec);
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        rootLayout = (RelativeLayout)contentView.findViewById(R.id.rl_popupWindowInputChars_root);

        composingText = (ComposingTextView)contentView.findViewById(R.id.composingTextView);
        // The size comes from the composing_textSize dimension and is set once here, not on later
        // refreshes.
        composingText.setTextSize(ResourceUtils.getDimensionPixelSize(context, R.dimen.composing_textSize));

        nightMask = contentView.findViewById(R.id.composing_nightView);
        // The night mask follows ImeSettings.isNightMode(), here and again on every refresh.
        setNightMode(ImeSettings.getInstance(context).isNightMode());
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflator.inflate(R.layout.popup_window_input_chars, null);
    }

    /**
     * 设置背景
     */
    public void setRootBackground(Drawable drawable) {
        // The drawable replaces the root background; passing null removes it.
        rootLayout.setBackgroundDrawable(drawable);
    }

    public void setComposingText(String before, String composing, String end, int cursor) {
        // All four values go straight to the ComposingTextView; this popup keeps no copy of them.
        composingText.setComposition(before, composing, end, cursor);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden mask takes no layout space.
     */
    public void setNightMode(boolean on) {
        //设置夜间模式
        if (on) {
            nightMask.setVisibility(View.VISIBLE);
        } else {
            nightMask.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBeforeShow() {
        // The base hook runs first, then the mask is set again from the current setting.
        super.onBeforeShow();
        //刷新夜间模式
        setNightMode(ImeSettings.getInstance(context).isNightMode());
    }
}
