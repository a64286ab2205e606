/*
 * Runs the candidate bar above the keyboard. The bar switches between a row of option buttons and
 * a scrollable candidate strip, driven by a state of 1, 2 or 3. It also drives three popups that
 * are created on first use: the full candidate list, the composing text, and a cloud-input result.
 * Callers push content through showCandidates, showCandidateList and resetCandidates. Each of
 * these sets state and candidates first and then calls updateRightButtonIcon, which uses the same
 * conditions as onRightButtonClick, so the right button's icon and its action stay matched. init
 * binds the inflated children, skin styling and settings listeners, and ends with resetCandidates
 * so the bar starts in state 1.
 */
package com.jalvavan.dongfangime.ime.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.ImeLayoutMetrics;
import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.dongfangime.ime.SkinResources;
import com.jalvavan.dongfangime.ime.entity.WordGroup;
import com.jalvavan.dongfangime.ime.i.BooleanListener;
import com.jalvavan.dongfangime.ime.i.HeightRatioListener;
import com.jalvavan.dongfangime.ime.i.HeightRatioManager;
import com.jalvavan.dongfangime.ime.i.HeightRatioWatcher;
import com.jalvavan.dongfangime.ime.widget.CandidateLinearLayout;
import com.jalvavan.dongfangime.ime.widget.ScrollCandidateListener;
import com.jalvavan.dongfangime.ime.widget.ScrollCandidateView;
import com.jalvavan.framework.utils.ActiveDownloads;
import com.jalvavan.framework.utils.ResourceUtils;
import com.jalvavan.framework.utils.Logger;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.utils.CharUtils;

/**
 * 候选栏
 */
public class CandidateViewContainer extends LinearLayout
{
    /**
     * 候选词组界面的弹出界面
     */
    private CandidatePopupWindow candidatePopup;
    /**
     * 输入串界面的弹出界面
     */
    private InputCharsPopupWindow inputCharsPopup;
    /**
     * 联想词语的按键联动监听类
     */
    CandidateActionListener listener;
    /**
     * 云输入的弹出界面
     */
    private CloudInputPopupWindow cloudInputPopup;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 候选栏的左边标准栏
     */
    private CandidateLinearLayout candidateLayout;
    /**
     * IME指示器和更多栏位的容器
     */
    private HorizontalScrollView optionScrollView;
    /**
     * 候选栏上的按键：输入法选择、文字操作、设置、表情以及右侧按键
     */
    private ImageView imeSelectButton, textOperateButton, settingButton, emojiButton, rightButton;
    /**
     * 选择词组列表的的容器
     */
    ScrollCandidateView scrollCandidateView;
    /**
     * 分隔线
     */
    private View lineView;
    /**
     * 夜间模式的遮罩
     */
    private View nightView;
    /**
     * 主题资源的管理类
     */
    private SkinResources skin;
    /**
     * 真实的屏幕的位置
     */
    private ImeLayoutMetrics screenMetrics;
    /**
     * Shared height-ratio dispatcher. heightRatioWatcher is registered here through
     * addWeakListener, so this view keeps the only strong reference to that listener in its field.
     */
    private HeightRatioManager heightRatioManager;
    /**
     * 候选弹出界面所依附的主容器
     */
    private InputViewContainer inputViewContainer;
    /**
     * 候选词列表
     */
    private String[] candidates;
    /**
     * 1：无候选词，2：带输入串的候选词，3：仅候选词列表
     */
    private int state;
    /**
     * Set only by showCandidates and passed on unchanged to the scroll strip; showCandidateList
     * and resetCandidates leave it as it was.
     */
    boolean keepCandidates;
    /**
     * These handler objects are built by field initializers, which run after the superclass
     * constructor and before init, so every listener that init registers or attaches is already
     * non-null.
     */
    private View.OnClickListener clickListener = new CandidateOptionClickListener(this);
    private ScrollCandidateListener scrollListener = new ScrollCandidateHandler(this);
    private CandidateListener popupListener = new CandidatePopupHandler(this);
    private HeightRatioWatcher heightRatioWatcher = new CandidateRatioWatcher(this);
    private ItemSelectListener cloudInputListener = new CloudInputSelectHandler(this);
    /**
     * Registered with ImeSettings at the end of init, through registerImeCandidateListener and
     * registerImeStateListener.
     */
    private HeightRatioListener imeCandidateListener = new CandidateFontSizeListener(this);
    private BooleanListener imeStateListener = new CandidateNightModeListener(this);

    /**
     * Both constructors leave all setup to init once the LinearLayout base is built.
     */
    public CandidateViewContainer(Context context)
    {
        super(context);
        this.init(context);
    }

    public CandidateViewContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.init(context);
    }

    /**
     * 联想右侧的转化按键显示内容
     */
    private void updateRightButtonIcon()
    {
        // State 2 with at least one candidate shows candidate_to_left, and state 3 with at least
        // one candidate shows icon_remove_candidate. Anything else shows candidate_to_bottom,
        // including a null or empty array: showCandidates with an empty array gives state 2 and
        // length 0, so the expand icon appears.
        if ((this.candidates != null) && (this.candidates.length > 0) && (this.state == 2))
        {
            this.rightButton.setImageDrawable(this.skin.getDrawableFromResource(R.drawable.candidate_to_left, 6));
        } else if ((this.candidates != null) && (this.candidates.length > 0) && (this.state == 3))
        {
            this.rightButton.setImageDrawable(this.skin.getDrawableFromResource(R.drawable.icon_remove_candidate, 6));
        } else
        {
            this.rightButton.setImageDrawable(this.skin.getDrawableFromResource(R.drawable.candidate_to_bottom, 6));
        }
    }

    /**
     * 点击事件处理函数
     */
    final void onRightButtonClick()
    {
        // Uses the same three branches as updateRightButtonIcon. State 2 opens the candidate popup
        // with no delay, state 3 clears the bar, and any other case asks the listener to expand.
        if ((this.candidates != null) && (this.candidates.length > 0) && (this.state == 2))
        {
            this.showCandidatePopup(0L);
        } else if ((this.candidates != null) && (this.candidates.length > 0) && (this.state == 3))
        {
            // The reset runs before onRemoveCandidates, so the listener already sees state 1 and
            // null candidates.
            this.resetCandidates();
            if (this.listener != null) this.listener.onRemoveCandidates();
        } else
        {
            if (this.listener != null) this.listener.onExpandButtonClick();
        }
    }

    /**
     * 候选弹出组件启动
     */
    private void showCandidatePopup(long sec)
    {
        // Does nothing until setInputViewContainer has supplied the anchor container and there is
        // at least one candidate.
        if ((this.inputViewContainer != null) && (this.candidates != null) && (this.candidates.length > 0))
        {
            if (this.candidatePopup == null)
            {
                // The popup is measured only when it is first created, using the container's size
                // at that moment minus the scaled spell-popup background height; later calls reuse
                // that measurement.
                this.candidatePopup = new CandidatePopupWindow(this.context, this.inputViewContainer, MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
                this.candidatePopup.measureContent(this.inputViewContainer.getWidth(), this.inputViewContainer.getHeight() - this.skin.getSpellPopBgHeightScaled());
            }
            // Night mode, candidates and listener are reapplied on every call, so a reused popup
            // reflects the current settings and list.
            this.candidatePopup.setNightMode(ImeSettings.getInstance(this.context).isNightMode());
            this.candidatePopup.setCandidates(this.candidates);
            this.candidatePopup.setCandidateListener(popupListener);
            // Horizontal offset 0; the vertical offset equals the scaled spell-popup background
            // height.
            int[] offsets =
                    {
                            0, this.skin.getSpellPopBgHeightScaled()
                    };
            // A hidden popup is shown; an open one is updated in place with -1 for both size
            // arguments.
            if (!this.candidatePopup.isShowing())
            {
                this.candidatePopup.showDelayed(sec, offsets);
            } else
            {
                this.candidatePopup.updateDelayed(sec, offsets, -1, -1);
            }
        }
    }

    /**
     * 候选弹出组件关闭
     */
    private void hideCandidatePopup()
    {
        // Dismisses with no delay; does nothing if the popup was never created.
        if (this.candidatePopup != null) this.candidatePopup.dismissDelayed(0L);
    }

    /**
     * 输入字符的候选弹出界面启动函数
     */
    private void showInputCharsPopup(String leftChar, String centerChar, String rightChar, int curser, long sec)
    {
        // Anchored to this bar rather than the input container, with AT_MOST specs so it can
        // shrink to its content.
        if (this.inputCharsPopup == null)
            this.inputCharsPopup = new InputCharsPopupWindow(this.context, this, MeasureSpec.AT_MOST, MeasureSpec.AT_MOST);
        Drawable backGround = this.skin.getSpellPopBg();
        if (backGround != null) this.inputCharsPopup.setRootBackground(backGround);
        Logger.debug("acme", "mSkin.getSpellPopPosit() = " + this.skin.getSpellPopBgHeightScaled());
        // The text is set before measureContent so the measured size fits the new text. The
        // measure bound is half the bar width and the bar height minus the spell background
        // height; for example a 1080×150 bar with a 40 px spell background gives 540×110.
        this.inputCharsPopup.setComposingText(leftChar, centerChar, rightChar, curser);
        this.inputCharsPopup.measureContent(this.getWidth() / 2, this.getHeight() - this.skin.getSpellPopBgHeightScaled());
        // The vertical offset is minus the popup height plus the spell background height; for a
        // popup 110 high and a spell height of 40 that is -70.
        int[] offsets =
                {
                        0, -this.inputCharsPopup.getHeight() + this.skin.getSpellPopBgHeightScaled()
                };
        if (!this.inputCharsPopup.isShowing())
        {
            this.inputCharsPopup.showDelayed(sec, offsets);
        } else
        {
            // The updated width and height are passed in, so a popup that is already open takes
            // the size of the newly measured text.
            this.inputCharsPopup.updateDelayed(sec, offsets, this.inputCharsPopup.getWidth(), this.inputCharsPopup.getHeight());
        }
    }

    /**
     * 输入字符的候选弹出界面关闭函数
     */
    private void hideInputCharsPopup()
    {
        if (this.inputCharsPopup != null) this.inputCharsPopup.dismissDelayed(0L);
    }

    /**
     * 按皮肤设置候选栏的背景
     */
    final void applyCandidateBackground()
    {
        // A custom skin keeps the layout's existing background and only changes its alpha, and
        // only when a custom background bitmap exists. Otherwise the candidate bitmap becomes the
        // background, the bar height is set to the bitmap's pixel height, and the skin's content
        // area is used as padding.
        if (this.candidateLayout != null)
        {
            if (this.skin.isCustomSkin())
            {
                if (this.skin.getCustomBgBitmap() != null)
                {
                    int alpha = this.skin.getSkinAlpha();
                    // An alpha of -1 leaves the background's alpha untouched.
                    if (alpha != -1) this.candidateLayout.getBackground().setAlpha(alpha);
                }
            } else if (this.skin.getCandidateBgBitmap() != null)
            {
                Bitmap candidateBackground = this.skin.getCandidateBgBitmap();
                if (candidateBackground != null)
                {
                    this.candidateLayout.setHeight(candidateBackground.getHeight());
                    this.candidateLayout.setBackgroundDrawable(new BitmapDrawable(this.getResources(), candidateBackground));

                    // A null content area keeps the layout's existing padding.
                    Rect padding = this.skin.getCandidateContentArea();
                    if (padding != null)
                        this.candidateLayout.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                }
            }
        }
    }

    /**
     * 云输入弹出界面启动函数
     */
    private void showCloudInputPopup(WordGroup wordGroup, long sec)
    {
        // A null word group is ignored, and any popup that is already showing stays as it is.
        if (wordGroup != null)
        {
            if (this.cloudInputPopup == null)
            {
                // The selection listener is attached once, at creation; clear() then empties
                // earlier content on every call before the new group is set.
                this.cloudInputPopup = new CloudInputPopupWindow(this.context, this, MeasureSpec.AT_MOST, MeasureSpec.AT_MOST);
                this.cloudInputPopup.setItemSelectListener(this.cloudInputListener);
            }
            this.cloudInputPopup.clear();
            Drawable spellPopupBackground = this.skin.getSpellPopBg();
            if (spellPopupBackground != null) this.cloudInputPopup.setRootBackground(spellPopupBackground);

            Logger.debug("acme", "mSkin.getSpellPopPosit() = " + this.skin.getSpellPopBgHeightScaled());
            this.cloudInputPopup.setWordGroup(wordGroup);
            // Measured within half the bar width, like the composing-text popup.
            this.cloudInputPopup.measureContent(this.getWidth() / 2, this.getHeight() - this.skin.getSpellPopBgHeightScaled());
            // The x offset puts the content's right edge at the bar's width; for example a width
            // of 1080 and content width of 300 gives x = 780.
            int[] offsets =
                    {
                            this.getWidth() - this.cloudInputPopup.getContentWidth(), -this.cloudInputPopup.getHeight() + this.skin.getSpellPopBgHeightScaled()
                    };
            if (!this.cloudInputPopup.isShowing())
            {
                this.cloudInputPopup.showDelayed(sec, offsets);
            } else
            {
                this.cloudInputPopup.updateDelayed(sec, offsets, this.cloudInputPopup.getWidth(), this.cloudInputPopup.getHeight());
            }
        }
    }

    /**
     * 云输入弹出界面关闭函数
     */
    private void hideCloudInputPopup()
    {
        // Dismisses with no delay; does nothing if the cloud popup was never created.
        if (this.cloudInputPopup != null) this.cloudInputPopup.dismissDelayed(0L);
    }

    /**
     * 注册设置改变监听
     */
    private void registerImeCandidateListener()
    {
        // Skipped when ImeSettings.getInstance returns null, and then text-size changes never
        // reach this view.
        ImeSettings settings = ImeSettings.getInstance(this.context);
        if (settings != null) settings.addCandidateTextSizeListener(this.imeCandidateListener);
    }

    private void registerImeStateListener()
    {
        ImeSettings settings = ImeSettings.getInstance(this.context);
        if (settings != null) settings.addNightModeListener(this.imeStateListener);
    }

    /**
     * Returns the bar to state 1. It drops the candidate array, closes all three popups, swaps the
     * strip for the option row, and restores the expand icon.
     */
    public void resetCandidates()
    {
        this.state = 1;
        this.candidates = null;
        this.hideCandidatePopup();
        this.hideInputCharsPopup();
        this.hideCloudInputPopup();
        this.scrollCandidateView.setVisibility(View.GONE);
        this.optionScrollView.setVisibility(View.VISIBLE);
        this.updateRightButtonIcon();
    }

    public void init(Context context)
    {
        this.context = context;
        this.skin = SkinResources.getInstance(context);
        this.screenMetrics = ImeLayoutMetrics.getInstance(context);
        this.heightRatioManager = HeightRatioManager.getInstance(context);
        // The dispatcher is given the field-held watcher; the existing note on heightRatioManager
        // explains why that field must remain.
        this.heightRatioManager.addWeakListener(this.heightRatioWatcher);

        // With attachToRoot set to true, inflate returns this view itself, so every later lookup
        // searches this container's children.
        View inflatedLayout = LayoutInflater.from(context).inflate(R.layout.view_candidate_view_container, this, true);

        candidateLayout = (CandidateLinearLayout) inflatedLayout.findViewById(R.id.CandidateLinearLayout);
        // Must follow the candidateLayout lookup, because applyCandidateBackground does nothing
        // while that field is null.
        this.applyCandidateBackground();

        optionScrollView = (HorizontalScrollView) inflatedLayout.findViewById(R.id.hsv_viewCandidateViewContainer_option);
        optionScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        imeSelectButton = (ImageView) inflatedLayout.findViewById(R.id.iv_viewCandidateViewContainer_imeSelect);
        imeSelectButton.setOnClickListener(this.clickListener);
        imeSelectButton.setImageDrawable(this.skin.getDrawableFromResource(R.drawable.option_ime_select, 6));

        textOperateButton = (ImageView) inflatedLayout.findViewById(R.id.iv_viewCandidateViewContainer_textOperate);
        textOperateButton.setOnClickListener(this.clickListener);
        textOperateButton.setImageDrawable(this.skin.getDrawableFromResource(R.drawable.option_text_operate, 6));


        settingButton = (ImageView) inflatedLayout.findViewById(R.id.iv_viewCandidateViewContainer_setting);
        settingButton.setOnClickListener(this.clickListener);
        settingButton.setImageDrawable(this.skin.getDrawableFromResource(R.drawable.option_setting, 6));

        emojiButton = (ImageView) inflatedLayout.findViewById(R.id.iv_viewCandidateViewContainer_emoji);
        emojiButton.setOnClickListener(this.clickListener);
        emojiButton.setImageDrawable(this.skin.getDrawableFromResource(R.drawable.option_emoji, 6));

        this.scrollCandidateView = (ScrollCandidateView) inflatedLayout.findViewById(R.id.scrollCandidateView);
        this.scrollCandidateView.setListener(this.scrollListener);
        this.scrollCandidateView.setTextFontSize(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.scrollCandidate_textSize));
        this.scrollCandidateView.setTextSpace(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.scrollCandidate_textSpace));
        this.scrollCandidateView.setTextColor(this.skin.getTextColor(4));
        this.scrollCandidateView.setSelectedTextColor(this.skin.getTextColor(5));
        this.scrollCandidateView.setHightLightBgColor(this.skin.getBgColor(14));
        Typeface typeface = this.skin.getTypeface();
        if (typeface != null) this.scrollCandidateView.setTypeface(typeface);
        // The size starts from the dimension resource and is replaced by the settings value
        // whenever ImeSettings is available. The setTextFontSize call below is the last size the
        // strip receives, so it wins over the earlier pixel-size call.
        float fontSize = ResourceUtils.getDimension(this.context, R.dimen.scrollCandidate_textSize);
        ImeSettings imeSettings = ImeSettings.getInstance(this.context);
        if (imeSettings != null) fontSize = imeSettings.getScrollCandidateTextSize();
        this.scrollCandidateView.setTextFontSize(fontSize);

        // No icon is set here; resetCandidates at the end of init sets it through
        // updateRightButtonIcon.
        rightButton = (ImageView) inflatedLayout.findViewById(R.id.iv_viewCandidateViewContainer_rightBtn);
        rightButton.setOnClickListener(this.clickListener);

        lineView = this.findViewById(R.id.v_viewCandidateViewContainer_line);
        Drawable background = this.skin.getCandidateViewContainerDivider();
        if (background != null) this.lineView.setBackgroundDrawable(background);
        // The skin alpha is applied to the divider's background unless it is -1.
        int alpha = this.skin.getSkinAlpha();
        if (alpha != -1) this.lineView.getBackground().setAlpha(alpha);

        nightView = this.findViewById(R.id.candidate_nightView);
        setNightViewVisible(ImeSettings.getInstance(context).isNightMode());

        // Must come after every child lookup, because resetCandidates touches the strip, the
        // option row and the right button.
        this.resetCandidates();
        this.registerImeCandidateListener();
        this.registerImeStateListener();
    }

    /**
     * Takes effect only in state 2, and only when at least one of the three text parts is
     * non-null.
     */
    public void showInputChars(String leftChar, String centerChar, String rightChar, int curser)
    {
        if ((this.state == 2) && ((leftChar != null) || (centerChar != null) || (rightChar != null)))
        {
            this.showInputCharsPopup(leftChar, centerChar, rightChar, curser, 0L);
        }
    }

    /**
     * State is set to 2 first so that showInputChars below passes its state check. The cloud popup
     * is dismissed at the end, so each new candidate set closes it.
     */
    public void showCandidates(String leftChar, String centerChar, String rightChar, String[] candidates, boolean fromCloudCandidate, int curser, boolean keepCandidates)
    {
        this.state = 2;
        this.keepCandidates = keepCandidates;
        this.candidates = candidates;
        // An open candidate popup is given the new array at once; a closed one receives it the
        // next time it is shown.
        if ((this.candidatePopup != null) && (this.candidatePopup.isShowing()))
        {
            this.candidatePopup.setCandidates(this.candidates);
        }
        // The shared static flag is cleared on every call and set
        // again only when this call qualifies, and its value is passed to the candidate strip.
        if (ActiveDownloads.firstCandidateCorrected)
            ActiveDownloads.firstCandidateCorrected = false;
        // True only when rightChar contains a semicolon and the first candidate is non-empty after
        // CharUtils.filterChars.
        if (rightChar.contains(";") && !StringUtils.isEmpty(CharUtils.filterChars(candidates[0])))
            ActiveDownloads.firstCandidateCorrected = true;
        this.showInputChars(leftChar, centerChar, rightChar, curser);
        this.optionScrollView.setVisibility(View.GONE);
        this.scrollCandidateView.setCandidates(this.candidates, fromCloudCandidate, ActiveDownloads.firstCandidateCorrected, keepCandidates);
        this.scrollCandidateView.setVisibility(View.VISIBLE);
        this.updateRightButtonIcon();
        this.hideCloudInputPopup();
    }

    /**
     * The left and center parts are null, so the composing popup appears only if rightChar is
     * non-null; shift is forwarded as the fromCloudCandidate argument.
     */
    public void showCandidatesWithText(String rightChar, String[] candidates, boolean shift, int curser, boolean keepCandidates)
    {
        this.showCandidates(null, null, rightChar, candidates, shift, curser, keepCandidates);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden overlay takes no layout space.
     */
    public void setNightViewVisible(boolean visible)
    {
        if (visible) nightView.setVisibility(VISIBLE);
        else nightView.setVisibility(GONE);
    }

    /**
     * Switches to state 3 and closes all three popups. The operations flag goes into the same
     * strip argument that showCandidates fills with the corrected-first-candidate flag, and the
     * keep flag is always false here.
     */
    public void showCandidateList(String[] candidates, boolean showCandidateOperationsButton)
    {
        this.state = 3;
        this.candidates = candidates;
        this.hideCandidatePopup();
        this.hideInputCharsPopup();
        this.hideCloudInputPopup();
        this.optionScrollView.setVisibility(View.GONE);
        this.scrollCandidateView.setCandidates(this.candidates, false, showCandidateOperationsButton, false);
        this.scrollCandidateView.setVisibility(View.VISIBLE);
        this.updateRightButtonIcon();
    }

    public void clearCandidates()
    {
        this.resetCandidates();
    }

    /**
     * Returns 1, 2 or 3; init already sets 1 during construction.
     */
    public int getState()
    {
        return this.state;
    }

    public String getSelectedText()
    {
        return this.scrollCandidateView.getSelectedText();
    }

    /**
     * Returns null until the popup has first been shown or set.
     */
    public CandidatePopupWindow getCandidatePopupWindow()
    {
        return this.candidatePopup;
    }

    public InputCharsPopupWindow getInputCharsPopupWindow()
    {
        return this.inputCharsPopup;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // An existing candidate popup gets the key first; if it consumes the key, the default
        // handling is skipped.
        if ((this.candidatePopup != null) && (this.candidatePopup.handleKeyDown(keyCode, event))) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if ((this.candidatePopup != null) && (this.candidatePopup.handleKeyUp(keyCode, event))) return true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Ignores the parent's specs and forces exactly the screen width by the skin's scaled
        // candidate background height, for example 1080×150.
        int width = this.screenMetrics.getScreenWidth();
        int height = this.skin.getScaledCandidateBgHeight();
        Logger.debug("acme", "candidate onMeasure  measuredHeight = " + height);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * May be null; the click paths in onRightButtonClick check for null before calling it.
     */
    public void setCandidateViewContainerListener(CandidateActionListener listener)
    {
        this.listener = listener;
    }

    /**
     * Shows the cloud popup with no delay; a null word group does nothing.
     */
    public void setCloudInputText(WordGroup wordGroup)
    {
        this.showCloudInputPopup(wordGroup, 0L);
    }

    /**
     * Must be called before the candidate popup can appear, because showCandidatePopup anchors to
     * this container and measures against it.
     */
    public void setInputViewContainer(InputViewContainer viewGroup)
    {
        this.inputViewContainer = viewGroup;
    }

    /**
     * Replaces the popup created on first use; later show, hide and key calls act on this
     * instance.
     */
    public void setCandidatePopupWindow(CandidatePopupWindow window)
    {
        this.candidatePopup = window;
    }

    public void setInputCharsPopupWindow(InputCharsPopupWindow window)
    {
        this.inputCharsPopup = window;
    }
}
