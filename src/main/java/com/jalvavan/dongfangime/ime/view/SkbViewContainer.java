/*
 * Hosts the soft keyboard area: a candidate text list and two SoftKeyboardView instances inflated
 * from one layout, plus a night overlay. initViews styles the list and both keyboards from
 * SkinResources, gives both keyboards one shared key event listener, and registers for
 * height-ratio and night-mode changes. The container starts in type 1, which shows the first
 * keyboard alone as qwerty. Every touch passes through a gesture detector before normal dispatch,
 * and onMeasure forces the size to the screen width and the scaled keyboard body height. Most
 * setters apply the same value to both keyboards so they stay alike.
 */
package com.jalvavan.dongfangime.ime.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.ImeLayoutMetrics;
import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.dongfangime.ime.SkinResources;
import com.jalvavan.dongfangime.ime.i.BooleanListener;
import com.jalvavan.dongfangime.ime.i.HeightRatioManager;
import com.jalvavan.dongfangime.ime.i.HeightRatioWatcher;
import com.jalvavan.dongfangime.ime.widget.CandidateCallback;
import com.jalvavan.dongfangime.ime.widget.VerticalTextListScrollView;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.KeyEventListener;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.KeyStyle;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.ToggleStates;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKeyboardView;
import com.jalvavan.framework.utils.Logger;
import com.jalvavan.framework.utils.ResourceUtils;

public class SkbViewContainer extends LinearLayout
{
    /**
     * One instance serves both keyboard views, so key events from either keyboard reach the same
     * handler.
     */
    private KeyEventListener softKeyboardViewListener = new SkbKeyEventListener(this);

	private final int defaultWidth = 300;
    private VerticalTextListScrollView textListView;

    SkbViewContainerListener  skbViewContainerListener;

    private GestureDetector gestureDetector;

    private SoftKeyboardView softKeyboardView ;
    private SoftKeyboardView secondSoftKeyboardView;
    private Context context;

    private View nightView;
    private int skbContainerType;


    private SlipDirectionListener slipDirectionListener;
    private SkinResources skbConfig;
    private HeightRatioManager heightRatioManager;

    public SkbViewContainer(Context context)
    {
        super(context);
        initViews(context);
    }

    public SkbViewContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Field initialisers run before the constructor body, so this watcher already exists when
     * initViews passes it to addWeakListener; the field holds it for the container's lifetime.
     */
    private HeightRatioWatcher heightRatioWatcher = new SkbHeightRatioWatcher(this);

    private void registerNightModeListener()
    {
        ImeSettings settings = ImeSettings.getInstance(context);
        if (settings != null)
        {
            settings.addNightModeListener(nightModeListener);
        }
    }

    /**
     * Built during field initialisation, so it exists before initViews calls
     * registerNightModeListener.
     */
    private BooleanListener nightModeListener = new SkbNightModeListener(this);

    /**
     * Does nothing until setSlipDirectionListener has been called.
     */
    final void setSlipDirection(boolean forward)
    {
        if (slipDirectionListener != null)
        {
            slipDirectionListener.onSlipDirection(forward);
        }
    }

    /**
     * Static and shared by every container. It holds 320 until the first onMeasure sets it to half
     * the screen width, for example 540 on a screen 1080 pixels wide.
     */
    static int screenHalfWidth = 320;

    /**
     * Clears the text list and cancels any press held on either keyboard, so a touch that began
     * before a switch does not stay pressed.
     */
    public void reset()
    {
        textListView.reset();

        if (softKeyboardView != null)
        {
            Logger.debug("SoftKeyboardView", "reset() mSoftKeyboardView = " + softKeyboardView);
            softKeyboardView.cancelPress();
        }
        if (secondSoftKeyboardView != null)
        {
            secondSoftKeyboardView.cancelPress();
        }
    }

    /**
     * Called on the incoming keyboard when the switch animation ends.
     */
    public void finishAnimation()
    {
        clearAnimation();
        reset();
    }

    /**
     * Called by both constructors. It must run only once, because it inflates the layout into this
     * container and registers listeners each time it runs.
     */
    public void initViews(Context context)
    {
        this.context = context;
        skbConfig = SkinResources.getInstance(context);
        gestureDetector = new GestureDetector(context, new SkbGestureListener(this));
        heightRatioManager = HeightRatioManager.getInstance(context);
        heightRatioManager.addWeakListener(heightRatioWatcher);

        int alpha = skbConfig.getSkinAlpha();

        KeyStyle[] softKeyStyles = skbConfig.getSoftKeyStyles();
        Typeface typeface = skbConfig.getTypeface();


        // Attaching to this container makes inflate return the container itself, so shaderView is
        // this and the lookups below search the newly added children.
        View shaderView = LayoutInflater.from(context).inflate(R.layout.view_skb_view_container, this, true);
        nightView = shaderView.findViewById(R.id.skb_nightView);
        textListView = (VerticalTextListScrollView) shaderView
                .findViewById(R.id.vtlsv_viewSkbViewContainer_textlist);

        textListView.setDividerPadding(ResourceUtils.getDimensionPixelSize(context, R.dimen.skb_9path_textlist_dividerPadding));
        textListView.setHightLightDrawable(skbConfig.getTextListSelectBg());
        textListView.setDividerDrawable(skbConfig.getSkbVerticalTextListDivider());
        textListView.setTextSize(ResourceUtils.getDimensionPixelSize(context, R.dimen.skb_9path_textlist_textSize));
        // The list uses the first key style's normal text colour, so its text matches the keys.
        textListView.setTextColor(softKeyStyles[0].getNormalTextColor());
        textListView.setTextTopPadding(ResourceUtils.getDimensionPixelSize(context, R.dimen.skb_9path_textlist_textTopPadding));
        textListView.setTextBottomPadding(ResourceUtils.getDimensionPixelSize(context, R.dimen.skb_9path_textlist_textBottomPadding));
        textListView.setScrollPadding(ResourceUtils.getDimensionPixelSize(context, R.dimen.skb_9path_textlist_scrollPadding_left),
        		ResourceUtils.getDimensionPixelSize(context, R.dimen.skb_9path_textlist_scrollPadding_top),
        		ResourceUtils.getDimensionPixelSize(context, R.dimen.skb_9path_textlist_scrollPadding_right), 
        		ResourceUtils.getDimensionPixelSize(context, R.dimen.skb_9path_textlist_scrollPadding_bottom));
        textListView.setBackgroundDrawable(skbConfig.getTextListBg());

        if (typeface != null)
        {
        	textListView.setTypeface(typeface);
        }

        textListView.setScrollBarEnable(true);
        textListView.setThumbDrawable(skbConfig.getScrollbarDrawable(0));

        int ballonToKeyGap = ResourceUtils.getDimensionPixelSize(context, R.dimen.skb_BallonToKeyGap);
        softKeyboardView = (SoftKeyboardView) shaderView.findViewById(R.id.softKeyboardView);
        softKeyboardView.setSoftKeyboardViewListener(softKeyboardViewListener);
        softKeyboardView.setBallonToKeyGap(ballonToKeyGap);

        if (typeface != null)
        {
            softKeyboardView.setTypeface(typeface);
        }

        secondSoftKeyboardView = (SoftKeyboardView) shaderView.findViewById(R.id.softKeyboardView02);
        secondSoftKeyboardView.setSoftKeyboardViewListener(softKeyboardViewListener);
        secondSoftKeyboardView.setBallonToKeyGap(ballonToKeyGap);

        if (typeface != null)
        {
            secondSoftKeyboardView.setTypeface(typeface);
        }

        // Called only after the list and both keyboards are found, since setSkbContainerType
        // changes all three.
        setSkbContainerType(1);
        // With -1, the list stays fully opaque. Any other value is applied both to the list's
        // background and to the list view itself.
        if (alpha != -1)
        {
            textListView.getBackground().setAlpha(alpha);
            textListView.setAlpha(alpha);
        }

        ImeSettings ime = ImeSettings.getInstance(context);
        boolean needRefresh = ime.isNightMode();
        // Shows the overlay if night mode is on now, then listens for later changes.
        setNightViewVisible(needRefresh);
        registerNightModeListener();
    }

    /**
     * Both keyboard views get the same toggle states.
     */
    public void setToggleStates(ToggleStates skb)
    {
        softKeyboardView.setToggleStates(skb);
        secondSoftKeyboardView.setToggleStates(skb);
    }


    public void setNightViewVisible(boolean visible)
    {
        if (visible)
        {
            nightView.setVisibility(View.VISIBLE);
        } else
        {
            nightView.setVisibility(View.GONE);
        }
    }

    /**
     * The first keyboard is present in both container types; the second is visible only in type 2.
     */
    public boolean loadFirstKeyboard(int layoutId)
    {
        return softKeyboardView.loadKeyboard(layoutId);
    }

    public boolean loadSecondKeyboard(int layoutId)
    {
        return secondSoftKeyboardView.loadKeyboard(layoutId);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // The detector sees every event, but its result is ignored, so gestures never stop normal
        // dispatch to the keyboards and the list.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public ToggleStates getSkbCurrentToggleStates()
    {
        // Reports only the first keyboard's toggle states, and null when that view is missing.
        return softKeyboardView == null ? null : softKeyboardView.getCurrentToggleStates();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 键盘整体布局重新设定
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        ImeLayoutMetrics ilm = ImeLayoutMetrics.getInstance(context);
        int width = ilm.getScreenWidth();
        // The top padding is added to the scaled body height, so the body keeps its full height
        // below the padding; for example, padding 10 with a body of 600 gives 610.
        int height = this.getPaddingTop() + ilm.getScaledKeyboardBodyHeight();

        // Updates the static half-width that every container shares.
        screenHalfWidth = ilm.getScreenWidth() / 2;

        // Both specs are EXACTLY, so the size the parent offers is ignored and the container
        // always takes the full screen width.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );
    }

    public void setLanguageKeyIcon(Drawable dr)
    {
        // The same Drawable instance goes to both keyboards.
        softKeyboardView.setLanguageKeyIcon(dr);
        secondSoftKeyboardView.setLanguageKeyIcon(dr);
    }

    // 1: first keyboard only (qwerty); 2: text list plus both keyboards
    public void setSkbContainerType(int type)
    {
        // Values other than 1 and 2 are ignored, and the previous type stays in effect.
        if (type < 1 || type > 2)
        {
            return;
        }

        skbContainerType = type;

        if (skbContainerType == 1)
        {
            textListView.setVisibility(View.GONE);
            secondSoftKeyboardView.setVisibility(View.GONE);
            // In type 1, only the first keyboard's qwerty flag is set; the hidden second keyboard
            // keeps whatever flag it had before.
            softKeyboardView.setIsQwerty(true);
        }
        else if (skbContainerType == 2)
        {
            textListView.setVisibility(View.VISIBLE);
            secondSoftKeyboardView.setVisibility(View.VISIBLE);
            secondSoftKeyboardView.setIsQwerty(false);
            softKeyboardView.setIsQwerty(false);
        }
    }


    public void setSkbViewContainerListener(SkbViewContainerListener skbViewContainerListener)
    {
        this.skbViewContainerListener = skbViewContainerListener;
    }

    public void setSlipDirectionListener(SlipDirectionListener slipDirectionListener)
    {
        this.slipDirectionListener = slipDirectionListener;
    }

    public void setTextList(String [] arr)
    {
    	// Fills the candidate list, which is visible only in type 2.
    	textListView.setTextList(arr);
    }

    public void setTextListListener(CandidateCallback listener)
    {
    	textListView.setListener(listener);
    }
}
