/*
 * Root input view that stacks the candidate bar above the keyboard area. The keyboard sits in a
 * ViewFlipper, which is the only child of skbLayout. Most public methods just forward to the
 * candidate container or to the current SkbViewContainer. Keyboard switching goes through
 * switchSkb: the current mode from InputModeManager picks a controller, and showSoftKeyboard
 * refills the flipper with the current keyboard plus the new one and animates between them.
 * currentSkbType keeps the controller's mode for the type toast and the listener. Key events reach
 * the candidate bar before the keyboard.
 */
package com.jalvavan.dongfangime.ime.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.ImeLayoutMetrics;
import com.jalvavan.dongfangime.ime.InputModeManager;
import com.jalvavan.dongfangime.ime.SkinResources;
import com.jalvavan.dongfangime.ime.english.EnglishSkb;
import com.jalvavan.dongfangime.ime.english.ImeBaseController;
import com.jalvavan.dongfangime.ime.english.NineKeyEnglishMode;
import com.jalvavan.dongfangime.ime.english.PinyinInputController;
import com.jalvavan.dongfangime.ime.english.PinyinInputHandler;
import com.jalvavan.dongfangime.ime.english.WubiInputMode;
import com.jalvavan.dongfangime.ime.entity.WordGroup;
import com.jalvavan.dongfangime.ime.i.HeightRatioManager;
import com.jalvavan.dongfangime.ime.i.HeightRatioWatcher;
import com.jalvavan.dongfangime.ime.widget.CandidateCallback;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.ToggleStates;
import com.jalvavan.framework.base.BaseLinearLayout;
import com.jalvavan.framework.utils.Logger;
import com.jalvavan.framework.utils.StringUtils;

/**
 * 输入视图的主容器，包含候选栏和软键盘
 */
public class InputViewContainer extends BaseLinearLayout
{
    /**
     * Inflated from the layout and given a back reference, so its candidate popup can anchor to
     * this container.
     */
    private CandidateViewContainer candidateContainer;
    private SkbViewContainer skbContainer;

    private LinearLayout backgroundLayout;
    private LinearLayout skbLayout;
    private ImeIndexListener inputViewListener;
    private ImeLayoutMetrics screenMetrics;
    private HeightRatioManager heightRatioManager;
    private SkinResources skin;
    private ViewFlipper flipper;
    private Animation slideLeftIn;
    private Animation slideLeftOut;
    private Animation slideRightIn;
    private Animation slideRightOut;
    /**
     * Holds the keyboard built by the latest switch, added as the flipper's second child; in this
     * class it is assigned only in showSoftKeyboard.
     */
    SkbViewContainer pendingSkbContainer;
    /**
     * Stays 0 until a switch; while it is 0, notifyInputViewListener sends nothing.
     */
    int currentSkbType;//notes request open skb id
    InputModeManager keyboardTypeHolder;
    /**
     * Picks the direction in showSoftKeyboard: true uses right-in/left-out with showNext, false
     * uses left-in/right-out with showPrevious.
     */
    boolean isForward;

    /**
     * Built by field initializers before the constructor body runs, so initAnimations can register
     * the watcher and attach the animation listener.
     */
    private HeightRatioWatcher heightRatioWatcher = new ContainerHeightListener(this);
    private SlipDirectionListener slipListener = new InputSlipListener(this);
    /**
     * 切换键盘的动画监听器
     */
    private Animation.AnimationListener animationListener = new ContainerAnimationListener(this);

    /**
     * initAnimations must run first, because initViews reads skin and screenMetrics, which it
     * sets.
     */
    public InputViewContainer(Context context)
    {
        super(context);
        this.initAnimations();
        this.initViews();
    }

    public InputViewContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initAnimations();
        this.initViews();
    }

    /**
     * Besides loading the four slide animations, this fetches the shared singletons and registers
     * the height watcher. All four animations share one listener, so the start and end of both the
     * incoming and the outgoing animation are reported to the same handler.
     */
    private void initAnimations()
    {
        this.screenMetrics = ImeLayoutMetrics.getInstance(this.context);
        this.keyboardTypeHolder = InputModeManager.getInstance();
        this.currentSkbType = 0;
        this.skin = SkinResources.getInstance(this.context);
        this.heightRatioManager = HeightRatioManager.getInstance(this.context);
        this.heightRatioManager.addWeakListener(this.heightRatioWatcher);
        this.slideLeftIn = AnimationUtils.loadAnimation(this.context, R.anim.skb_left_in);
        this.slideLeftOut = AnimationUtils.loadAnimation(this.context, R.anim.skb_left_out);
        this.slideRightIn = AnimationUtils.loadAnimation(this.context, R.anim.skb_right_in);
        this.slideRightOut = AnimationUtils.loadAnimation(this.context, R.anim.skb_right_out);
        this.slideLeftIn.setAnimationListener(this.animationListener);
        this.slideLeftOut.setAnimationListener(this.animationListener);
        this.slideRightIn.setAnimationListener(this.animationListener);
        this.slideRightOut.setAnimationListener(this.animationListener);
    }

    private void initViews()
    {
        View inflatedLayout = LayoutInflater.from(this.context).inflate(R.layout.view_input_view_container, this, true);

        candidateContainer = ((CandidateViewContainer) inflatedLayout.findViewById(R.id.candidateViewContainer));
        candidateContainer.setInputViewContainer(this);

        backgroundLayout = ((LinearLayout) inflatedLayout.findViewById(R.id.input_view_container_layout));

        // The keyboard container is built in code rather than inflated. With a custom skin it gets
        // no background colour of its own, and the skin bitmap goes on backgroundLayout instead.
        skbContainer = new SkbViewContainer(this.context);
        skbContainer.setSlipDirectionListener(this.slipListener);
        if (skin.isCustomSkin()) this.applyBackground();
        else skbContainer.setBackgroundColor(skin.getBgColor(0));

        skbLayout = ((LinearLayout) inflatedLayout.findViewById(R.id.ll_viewInputViewContainer_skbViewContainer));

        // Runs last, because attachSkbContainer needs skbLayout.
        this.resetFlipper();
    }

    /**
     * Any earlier flipper is emptied and dropped. A new one is built that holds only the current
     * skbContainer and is then placed in skbLayout.
     */
    private void resetFlipper()
    {
        if (this.flipper != null)
        {
            skbContainer.reset();
            flipper.removeAllViews();
            flipper = null;
        }

        flipper = new ViewFlipper(this.context);
        flipper.setId(56);
        flipper.addView(skbContainer);

        this.attachSkbContainer();
    }

    /**
     * skbLayout is emptied first, so the flipper becomes its only child, sized to the screen width
     * by the scaled keyboard body height.
     */
    final void attachSkbContainer()
    {
        skbContainer.reset();
        skbLayout.removeAllViews();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.screenMetrics.getScreenWidth(), this.screenMetrics.getScaledKeyboardBodyHeight());
        skbLayout.addView(flipper, params);
    }

    private void applyBackground()
    {
        // A null bitmap leaves backgroundLayout's background as it was.
        Bitmap bitmap = skin.getCustomBgBitmap();
        if (bitmap != null)
        {
            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(this.getResources(), bitmap));
        }
        if ((bitmap != null) && (!bitmap.isRecycled())) bitmap.isRecycled();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 加载第一个键盘的布局
     */
    public boolean loadFirstKeyboard(int layoutId)
    {
        // Returns whatever the current keyboard container reports for loading the layout.
        return skbContainer.loadFirstKeyboard(layoutId);
    }

    /**
     * 加载第二个键盘的布局
     */
    public boolean loadSecondKeyboard(int layoutId)
    {
        return skbContainer.loadSecondKeyboard(layoutId);
    }

    /**
     * 获取联想栏状态
     */
    public int getCandidateContainerState()
    {
        return candidateContainer.getState();
    }

    /**
     * 获取选中的文字
     */
    public String getCandidateContainerSelectedText()
    {
        return candidateContainer.getSelectedText();
    }

    /**
     * 设置主容器监听
     */
    public void setInputViewContainerListener(ImeIndexListener listener)
    {
        this.inputViewListener = listener;
    }

    /**
     * 设置联想内的所有监听类，其中包括一些菜单栏按键的监听
     */
    public void setCandidateContainerListener(CandidateActionListener listener)
    {
        this.candidateContainer.setCandidateViewContainerListener(listener);
    }

    public void setCandidateContainerCloudInputText(WordGroup wordGroup)
    {
        this.candidateContainer.setCloudInputText(wordGroup);
    }

    /**
     * 设置软键盘容器的监听
     */
    public void setSkbContainerListener(SkbViewContainerListener listener)
    {
        skbContainer.setSkbViewContainerListener(listener);
    }

    /**
     * 设置滑动方向监听器
     */
    public void setSlipDirectionListener(SlipDirectionListener listener)
    {
        skbContainer.setSlipDirectionListener(listener);
    }

    public void setSkbContainerLanguageKeyIcon(Drawable drawable)
    {
        skbContainer.setLanguageKeyIcon(drawable);
    }

    /**
     * 设置按键的显示类型和打开状态
     */
    public void setSkbContainerSkbToggleStates(ToggleStates skb)
    {
        skbContainer.setToggleStates(skb);
    }

    public void setSkbContainerType(int skbType)
    {
        skbContainer.setSkbContainerType(skbType);
    }

    /**
     * 设置待发候选区的文字列表
     */
    public void setSkbContainerTextList(String[] strings)
    {
        skbContainer.setTextList(strings);
    }

    /**
     * 设置待发候选选中的监听类
     */
    public void setSkbContainerTextListListener(CandidateCallback candidateCallback)
    {
        skbContainer.setTextListListener(candidateCallback);
    }

    /**
     * Returns null when no keyboard container is set.
     */
    public ToggleStates getSkbContainerSkbCurrentToggleStates()
    {
        if (skbContainer == null) return null;
        return skbContainer.getSkbCurrentToggleStates();
    }

    /**
     * Rebuilds the flipper around the current keyboard, returns the candidate bar to state 1, and
     * resets the keyboard.
     */
    public void resetInputView()
    {
        this.resetFlipper();
        this.candidateContainer.clearCandidates();
        this.skbContainer.reset();
    }

    /**
     * Replaces the reference only; the new container enters the flipper at the next resetFlipper
     * or showSoftKeyboard.
     */
    public void setSkbContainer(SkbViewContainer container)
    {
        this.skbContainer = container;
    }

    public SkbViewContainer getSkbContainer()
    {
        return this.skbContainer;
    }

    /**
     * A null controller, which switchNextSkb and switchPreviousSkb pass for any unmatched mode,
     * changes nothing.
     */
    private void showSoftKeyboard(ImeBaseController controller)
    {
        if (controller != null)
        {
            if (this.flipper.getChildCount() != 0)
            {
                this.skbContainer.reset();
                this.flipper.removeAllViews();
            }

            // The new keyboard comes from the controller, which must be created before the flipper
            // is refilled.
            this.pendingSkbContainer = controller.createSkbViewContainer();
            Logger.debug("SoftKeyboardView", "startAimation() mSkbViewContainerTmp = " + this.pendingSkbContainer);

            // The current keyboard is child 0 and the new one child 1. Right after refilling, the
            // displayed child is 0, so showNext moves to 1, and showPrevious wraps from 0 to the
            // last child, also 1. Either direction ends on the new keyboard.
            this.flipper.addView(this.skbContainer);
            this.flipper.addView(this.pendingSkbContainer);
            // Recorded before the animation starts, so handlers that run on animation events
            // already see the new mode.
            this.currentSkbType = controller.getInputMode();

            if (this.isForward)
            {
                this.flipper.setInAnimation(this.slideRightIn);
                this.flipper.setOutAnimation(this.slideLeftOut);
                this.flipper.showNext();
            } else
            {
                this.flipper.setInAnimation(this.slideLeftIn);
                this.flipper.setOutAnimation(this.slideRightOut);
                this.flipper.showPrevious();
            }

        }
    }

    /**
     * Only five mode values map to a label; any other value leaves str null, and no toast is
     * shown.
     */
    final void showInputTypeToast()
    {
        String str = null;
        if (this.currentSkbType == 318767104) str = this.context.getString(R.string.englishQwertySkb);
        else if (this.currentSkbType == 301989888)
            str = this.context.getString(R.string.english9PathSkb);
        else if (this.currentSkbType == 570425344) str = this.context.getString(R.string.pinYin9PathSkb);
        else if (this.currentSkbType == 587202560) str = this.context.getString(R.string.pinYinQwertySkb);
        else if (this.currentSkbType == 603979776) str = this.context.getString(R.string.wubiSkb);
        if (!StringUtils.isEmpty(str))
        {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            View text = inflater.inflate(R.layout.widget_toast, null);
            TextView textView = (TextView) text.findViewById(R.id.text_toast);
            textView.setText(str);
            // The toast background is set to alpha 150 out of 255.
            textView.getBackground().setAlpha(150);

            Toast toast = new Toast(this.context);
            // In landscape the y offset is half the scaled total height; otherwise it is half the
            // eighth width, for example 135 / 2 = 67 in integer division.
            toast.setGravity(Gravity.CENTER, 0, this.screenMetrics.isLandscape() ? this.screenMetrics.getScaledTotalHeight() / 2 : screenMetrics.getEighthWidth() / 2);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(text);
            toast.show();
        }
    }

    /**
     * Skipped until a switch has set a non-zero mode, or while no listener is set.
     */
    final void notifyInputViewListener()
    {
        if ((this.currentSkbType != 0) && (this.inputViewListener != null))
        {
            inputViewListener.onSkbTypeChanged(this.currentSkbType);
        }
    }

    Runnable delayedAction = new ContainerRefreshTask(this);

    /**
     * true switches to the previous keyboard, false to the next.
     */
    void switchSkb(boolean direction)
    {
        if (direction) switchPreviousSkb();
        else switchNextSkb();
    }

    /**
     * 按当前输入模式创建要切换到的键盘
     */
    private void switchNextSkb()
    {
        // Both English-group modes map to the same classes in either direction. In the three-mode
        // group the next direction maps 570425344 to WubiInputMode, 587202560 to
        // PinyinInputController and 603979776 to PinyinInputHandler; switchPreviousSkb maps the
        // same modes to PinyinInputHandler, WubiInputMode and PinyinInputController.
        if (this.keyboardTypeHolder != null)
        {
            int type = this.keyboardTypeHolder.getCurrentMode();
            ImeBaseController targetSkb = null;
            if ((type == 301989888) || (type == 318767104))
            {
                if (type == 301989888) targetSkb = new EnglishSkb(context);
                else if (type == 318767104) targetSkb = new NineKeyEnglishMode(context);
            } else if ((type == 570425344) || (type == 587202560) || (type == 603979776))
            {
                if (type == 570425344) targetSkb = new WubiInputMode(context);
                else if (type == 587202560) targetSkb = new PinyinInputController(context);
                else if (type == 603979776) targetSkb = new PinyinInputHandler(context);
            }

            showSoftKeyboard(targetSkb);
        }
    }

    /**
     * Same grouping as switchNextSkb; only the mapping in the three-mode group differs.
     */
    private void switchPreviousSkb()
    {
        if (this.keyboardTypeHolder != null)
        {
            int type = this.keyboardTypeHolder.getCurrentMode();
            ImeBaseController targetSkb = null;
            if ((type == 301989888) || (type == 318767104))
            {
                if (type == 301989888) targetSkb = new EnglishSkb(context);
                else if (type == 318767104) targetSkb = new NineKeyEnglishMode(context);
            } else if ((type == 570425344) || (type == 587202560) || (type == 603979776))
            {
                if (type == 570425344) targetSkb = new PinyinInputHandler(context);
                else if (type == 587202560) targetSkb = new WubiInputMode(context);
                else if (type == 603979776) targetSkb = new PinyinInputController(context);
            }

            showSoftKeyboard(targetSkb);
        }
    }

    public void showCandidates(String leftChar, String centerChar, String rightChar, String[] candidates, boolean shift, int curser, boolean keepCandidates)
    {
        this.candidateContainer.showCandidates(leftChar, centerChar, rightChar, candidates, shift, curser, keepCandidates);
    }

    public void showCandidatesWithText(String rightChar, String[] candidates, boolean shift, int curser, boolean keepCandidates)
    {
        this.candidateContainer.showCandidatesWithText(rightChar, candidates, shift, curser, keepCandidates);
    }

    public void showCandidateList(String[] candidates, boolean showCandidateOperations)
    {
        this.candidateContainer.showCandidateList(candidates, showCandidateOperations);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The candidate bar is asked first, and the keyboard only if the bar does not consume the
        // key; the || operator stops at the first true result.
        if ((this.candidateContainer.onKeyDown(keyCode, event)) || (this.skbContainer.onKeyDown(keyCode, event)))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Same order as key-down, so a popup that consumed the press also gets the release first.
        if ((this.candidateContainer.onKeyUp(keyCode, event)) || (this.skbContainer.onKeyUp(keyCode, event)))
            return true;
        return super.onKeyUp(keyCode, event);
    }
}
