/*
 * Base for input-mode controllers. The constructor wires shared singletons, creates an
 * InputViewContainer with this object as candidate and skb listener, and loads the subclass's
 * keyboard layouts. Soft keys arrive through onSoftKey, which commits a label or runs a function
 * code; candidate-bar actions open one of several popups. Hardware key events are offered to each
 * popup in turn and then to the input view. Text goes out through commitText2, sendChar and
 * deleteBeforeCursor using the InputModeManager's connection and service. Mode switches and
 * resetToIdle close popups or rebuild the toggle state through the subclass's createSkbForEditor.
 */
package com.jalvavan.dongfangime.ime.english;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.SettingActivity;
import com.jalvavan.dongfangime.app.util.StatUtils;
import com.jalvavan.dongfangime.ime.DongFangImeService;
import com.jalvavan.dongfangime.ime.ImeLayoutMetrics;
import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.dongfangime.ime.InputModeManager;
import com.jalvavan.dongfangime.ime.SkinResources;
import com.jalvavan.dongfangime.ime.entity.WordGroup;
import com.jalvavan.dongfangime.ime.view.AdjustImeSizePopup;
import com.jalvavan.dongfangime.ime.view.CandidateActionListener;
import com.jalvavan.dongfangime.ime.view.CandidateViewContainer;
import com.jalvavan.dongfangime.ime.view.EmojiPopupCallback;
import com.jalvavan.dongfangime.ime.view.EmojiPopupWindow;
import com.jalvavan.dongfangime.ime.view.ImeIndexListener;
import com.jalvavan.dongfangime.ime.view.ImeSelectPopupWindow;
import com.jalvavan.dongfangime.ime.view.InputViewContainer;
import com.jalvavan.dongfangime.ime.view.InputViewListener;
import com.jalvavan.dongfangime.ime.view.KeyTonePopupWindow;
import com.jalvavan.dongfangime.ime.view.PickerPopup;
import com.jalvavan.dongfangime.ime.view.CandidateTextSizePopup;
import com.jalvavan.dongfangime.ime.view.TextOperatePopup;
import com.jalvavan.dongfangime.ime.view.SettingPopupWindow;
import com.jalvavan.dongfangime.ime.view.SkbActionListener;
import com.jalvavan.dongfangime.ime.view.SkbViewContainer;
import com.jalvavan.dongfangime.ime.view.SkbViewContainerListener;
import com.jalvavan.dongfangime.ime.widget.OptionMenuPopup;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.ToggleStates;
import com.jalvavan.framework.base.LoggingBase;
import com.jalvavan.imejni.LexiconApi;
import com.jalvavan.imejni.LexiconOperation;

public abstract class ImeBaseController extends LoggingBase implements InputViewListener, SkbViewContainerListener, CandidateActionListener {

    protected LexiconApi lexicon;

    protected SkinResources layoutConfig;

    protected ImeLayoutMetrics keyboardPreferences;

    protected Context context3;

    protected InputModeManager inputBridge;

    protected InputViewContainer inputView;

    /**
     * Starts at STATE_IDLE. resetToIdle does work only when it is not idle, and applyEnterAction
     * adds no enter toggle while it is STATE_INPUT or STATE_PREDICT.
     */
    protected InputState inputState;

    /**
     * composingText, pendingText and textList are all set to null by resetToIdle.
     */
    protected String composingText;

    protected String pendingText;

    protected String[] textList;

    /**
     * Set by each subclass in initPageIndex. The constructor calls that only when inputBridge is
     * non-null.
     */
    protected int pageIndex;

    /**
     * Read back from the container after applySkb, rather than taken from the object passed in.
     */
    protected ToggleStates currentSkb;

    /**
     * True after every applyEnterAction call unless it adds a go, search, send, next or done
     * toggle.
     */
    private boolean enterActionEnabled;

    /**
     * Read in pairs: commitText2 compares only the even indexes and appends the entry that follows
     * a match.
     */
    private String[] symbolKinds;

    private SettingPopupWindow previewPopup;

    private KeyTonePopupWindow keyTonePopup;

    private CandidateTextSizePopup punctuationPopup;

    private EmojiPopupWindow emojiPopup;

    private ImeSelectPopupWindow optionPopup;

    private TextOperatePopup secondaryPopup;

    /**
     * Set when the settings popup is first shown, and cleared by dismissPreviewPopup and by
     * actions 1 and 2. While it is set, action 4 only clears it instead of opening the popup.
     */
    private boolean suppressMenu = false;

    private PickerPopup pickerPopup;

    private AdjustImeSizePopup keyboardPopup;

    private Toast toast;

    protected ImeSettings imeSettings;

    public ImeBaseController(Context context) {
        context3 = context;
        textList = null;
        inputState = InputState.STATE_IDLE;
        lexicon = LexiconOperation.getCachedInstance();
        imeSettings = ImeSettings.getInstance(context3);
        keyboardPreferences = ImeLayoutMetrics.getInstance(context3);
        layoutConfig = SkinResources.getInstance(context3);
        inputBridge = InputModeManager.getInstance();
        // With no InputModeManager instance, no view is built, symbolKinds and inputView stay
        // null, and initPageIndex is never called.
        if (inputBridge != null) {
            symbolKinds = context3.getResources().getStringArray(R.array.sybolkinds_twin);
            inputView = new InputViewContainer(context3);
            inputView.setCandidateContainerListener(this);
            inputView.setSkbContainerListener(this);
            // settingListener is a field initializer, so it already exists here; field
            // initializers run before the rest of the constructor body.
            inputView.setInputViewContainerListener(settingListener);
            // These overridable calls run before the subclass constructor body, so any subclass
            // field assigned in its constructor still holds its default value when they execute.
            inputView.loadFirstKeyboard(getSkbLayoutId());
            // -1 means no second keyboard.
            if (getBottomSkbLayoutId() != -1) {
                inputView.loadSecondKeyboard(getBottomSkbLayoutId());
            }
            initPageIndex();
        }
    }

    /**
     * These three adapters hold this controller and forward popup and view callbacks back into it.
     */
    private SkbActionListener containerListener = new SkbActionAdapter(this);

    private EmojiPopupCallback emojiListener = new EmojiAdapter(this);

    private ImeIndexListener settingListener = new SettingAdapter(this);

    private void dismissEmojiPopup() {
        if (emojiPopup != null) {
            emojiPopup.dismissDelayed(0L);
        }
    }

    private void showPunctuationPopup() {

        if (inputView != null) {

            // Created and measured against the input view's size only on first use; later calls
            // reuse it and only refresh it.
            if (punctuationPopup == null) {
                punctuationPopup = new CandidateTextSizePopup(context3, inputView,
                        View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);
                punctuationPopup.measureContent(inputView.getWidth(), inputView.getHeight());
            }

            punctuationPopup.refresh();

            // If it is already showing, it is dismissed and then shown again by showOverAnchor, so
            // a second click reshows it.
            if (punctuationPopup.isShowing()) {
                dismissPunctuationPopup();
            }

            punctuationPopup.showOverAnchor();
        }
    }

    private void dismissPunctuationPopup() {
        if (punctuationPopup != null) {
            punctuationPopup.dismissDelayed(0L);
        }
    }

    private void showKeyTonePopup() {

        if (inputView != null) {

            // Same lifecycle as the text-size popup: built once, refreshed from settings on each
            // show, and dismissed first if already showing.
            if (keyTonePopup == null) {
                keyTonePopup = new KeyTonePopupWindow(context3, inputView,
                        View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);
                keyTonePopup.measureContent(inputView.getWidth(), inputView.getHeight());
            }

            keyTonePopup.refreshFromSettings();

            if (keyTonePopup.isShowing()) {
                dismissKeyTonePopup();
            }

            keyTonePopup.showOverAnchor();
        }
    }

    private void dismissKeyTonePopup() {
        if (keyTonePopup != null) {
            keyTonePopup.dismissDelayed(0L);
        }
    }

    void handleSettingKey(int keyCode) {
        // Picking the current mode does nothing. For four specific codes, "9" or "26" is saved as
        // the Pinyin or English mode for the current orientation before switching; other codes
        // switch without saving. For example, code 301989888 in landscape saves the English
        // horizontal mode as "9".
        if (keyCode != getInputMode()) {
            boolean isLand;
            // With null keyboardPreferences nothing is saved, but switchMode still runs.
            if (keyboardPreferences != null) {

                if (keyCode == 570425344) {
                    isLand = keyboardPreferences.isLandscape();
                    if (isLand)
                        SettingActivity.savePinyinHorizontalMode(context3, "9");
                    else
                        SettingActivity.savePinyinVerticalMode(context3, "9");
                } else if (keyCode == 587202560) {
                    isLand = keyboardPreferences.isLandscape();
                    if (isLand)
                        SettingActivity.savePinyinHorizontalMode(context3, "26");
                    else
                        SettingActivity.savePinyinVerticalMode(context3, "26");
                } else if (keyCode == 301989888) {
                    isLand = keyboardPreferences.isLandscape();
                    if (isLand)
                        SettingActivity.saveEnglishHorizontalMode(context3, "9");
                    else
                        SettingActivity.saveEnglishVerticalMode(context3, "9");
                } else if (keyCode == 318767104) {
                    isLand = keyboardPreferences.isLandscape();
                    if (isLand)
                        SettingActivity.saveEnglishHorizontalMode(context3, "26");
                    else
                        SettingActivity.saveEnglishVerticalMode(context3, "26");
                }
            }
            switchMode(keyCode);
        }
    }

    private void showPickerPopup(int option, long delay) {

        if (inputView == null) {
            return;
        }
        // A new picker is built on every call. Its content is the input view's height minus the
        // scaled spell background height, and it is shifted down by that same height. For example,
        // a 600 px view with a 60 px background gives 540 px of content at y offset 60.
        pickerPopup = new PickerPopup(context3, inputView,
                View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
        pickerPopup.measureContent(inputView.getWidth(),
                (inputView.getHeight() - layoutConfig.getSpellPopBgHeightScaled()));
        // Picks go to SkbActionAdapter: chosen text is committed, and a refresh request calls
        // handlePickerDelete.
        pickerPopup.setListener(containerListener);
        pickerPopup.setOption(option);
        pickerPopup.refresh();
        int[] offset = new int[2];
        offset[0] = 0;
        offset[1] = 0 + layoutConfig.getSpellPopBgHeightScaled();
        if (!pickerPopup.isShowing()) {
            pickerPopup.showDelayed(delay, offset);
        } else {
            pickerPopup.updateDelayed(delay, offset,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * The popup is reused only while anchor is the same object as optionPopup.getAnchorView(). A different
     * anchor dismisses the old popup and builds a new one. A fresh SettingSelectAdapter is
     * attached on every show.
     */
    private void showOptionPopup(long delay, View anchor, CandidateViewContainer parent) {

        ImeSelectPopupWindow optionPopup = this.optionPopup;
        if (optionPopup == null) {
            optionPopup = this.optionPopup =
                    new ImeSelectPopupWindow(context3, anchor,
                            View.MeasureSpec.EXACTLY,
                            View.MeasureSpec.EXACTLY);
        }
        if (anchor != optionPopup.getAnchorView()) {
            dismissOptionPopup();
            optionPopup = this.optionPopup = new ImeSelectPopupWindow(
                    context3, anchor,
                    View.MeasureSpec.EXACTLY,
                    View.MeasureSpec.EXACTLY);
        }
        // Marks the current mode as selected; a pick reaches handleSettingKey through
        // SettingSelectAdapter.
        optionPopup.setSelectedMode(getInputMode());
        optionPopup.setListener(new SettingSelectAdapter(this));
        showMenuPopup(delay, optionPopup, parent);
    }

    private void showMenuPopup(long delay, OptionMenuPopup popup,
                               CandidateViewContainer parent) {
        if (popup == null)
            return;
        Drawable preview = layoutConfig.getDrawableFromResource(R.drawable.option_popup_arrows, 7);
        popup.setArrowDrawable(preview);
        popup.measureContent(keyboardPreferences.getScreenWidth(), keyboardPreferences.getScaledKeyboardBodyHeight());
        View anchor = popup.getAnchorView();
        int[] loc = new int[2];
        // Screen coordinates of the anchor; the parent's are read below so the vertical offset can
        // be measured within the parent.
        anchor.getLocationOnScreen(loc);

        int[] offset = new int[2];
        int[] pOffset = new int[2];
        parent.getLocationOnScreen(pOffset);
        // Centres the popup on the anchor horizontally. offset[1] is the distance from the
        // anchor's top to the parent's bottom: a parent 100 tall with the anchor 20 below its top
        // gives 80.
        offset[0] = (anchor.getWidth() - popup.getWidth()) / 2;
        offset[1] = parent.getHeight() - (loc[1] - pOffset[1]);

        // If the centred x is negative and the popup would start left of the screen or run past
        // its right edge, it is aligned to the screen's left edge instead. For example, anchor x
        // 10, anchor width 40 and popup width 200 give -80, which is below -10, so the offset
        // becomes -10.
        if (offset[0] < 0
                && ((offset[0] < -loc[0]) || (offset[0] + loc[0]
                + popup.getWidth() > keyboardPreferences.getScreenWidth()))) {
            offset[0] = -loc[0];
        }
        // When the popup closes, the listener clears the anchor's background drawable.
        popup.setOnDismissListener(new PopupDismissListener(this, anchor));

        int skinAlpha = layoutConfig.getSkinAlpha();
        // The skin alpha is applied only for custom skins with an alpha other than -1.
        if ((skinAlpha != -1) && (layoutConfig.isCustomSkin())) {
            popup.setSkinAlpha(skinAlpha);
        }
        popup.showDelayed(delay, offset);
    }

    private void showPreviewPopup(View anchor, CandidateViewContainer parent) {

        if (inputView == null) {
            return;
        }
        if (previewPopup != null) {
            previewPopup = null;
        }
        // A new SettingPopupWindow replaces the reference on every call, with this controller as
        // its listener.
        previewPopup = new SettingPopupWindow(context3, anchor,
                View.MeasureSpec.EXACTLY,
                View.MeasureSpec.EXACTLY);
        previewPopup.measureContent(keyboardPreferences.getScreenWidth(), keyboardPreferences.getScaledKeyboardBodyHeight());
        previewPopup.setListener(this);
        previewPopup.refreshSettings();
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int[] pOffset = new int[2];
        parent.getLocationOnScreen(pOffset);
        int[] offset = new int[2];
        offset[0] = 0;
        offset[1] = parent.getHeight() - (loc[1] - pOffset[1]);
        if (!previewPopup.isShowing()) {
            // If the popup later closes other than through dismissPreviewPopup, the flag stays
            // set, so the next action 4 only clears it.
            suppressMenu = true;
            previewPopup.showDelayed(1L, offset);
        } else {
            previewPopup.updateDelayed(0L, offset,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private void switchMode(int mode) {

        dismissAndReset();
        inputBridge.switchMode(mode);
    }

    private void showSecondaryPopup(long delay, View anchor,
                                    CandidateViewContainer parent) {
        // Reused while the anchor is the same view and rebuilt otherwise, as in showOptionPopup.
        // The service is set again on every show.
        if (secondaryPopup == null)
            secondaryPopup = new TextOperatePopup(context3, anchor,
                    View.MeasureSpec.EXACTLY,
                    View.MeasureSpec.EXACTLY);
        if (anchor != secondaryPopup.getAnchorView()) {
            dismissSecondaryPopup();
            secondaryPopup = new TextOperatePopup(context3, anchor,
                    View.MeasureSpec.EXACTLY,
                    View.MeasureSpec.EXACTLY);
        }
        secondaryPopup.setService(inputBridge.getService());
        showMenuPopup(delay, secondaryPopup, parent);
    }

    /**
     * Always builds a new emoji popup. It is offset vertically like showMenuPopup, with no
     * horizontal offset.
     */
    private void showEmojiPopup(View anchor, CandidateViewContainer parent) {

        if (inputView == null) {
            return;
        }
        if (emojiPopup != null) {
            emojiPopup = null;
        }
        emojiPopup = new EmojiPopupWindow(context3, anchor,
                View.MeasureSpec.EXACTLY,
                View.MeasureSpec.EXACTLY);
        emojiPopup.measureContent(keyboardPreferences.getScreenWidth(), keyboardPreferences.getScaledKeyboardBodyHeight());
        // Callbacks go to EmojiAdapter, which commits the chosen emoji or deletes before the
        // cursor.
        emojiPopup.setCallback(emojiListener);
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int[] pOffset = new int[2];
        parent.getLocationOnScreen(pOffset);
        int[] offset = new int[2];
        offset[0] = 0;
        offset[1] = parent.getHeight() - (loc[1] - pOffset[1]);
        if (!emojiPopup.isShowing()) {
            emojiPopup
                    .showDelayed(0L, offset);
        } else {
            emojiPopup.updateDelayed(0L, offset,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public boolean onSoftKeyLongPress(SoftKey softKey) {

        // A null key is reported as handled without committing anything.
        if (null == softKey) return true;

        logInfo("onProcessSoftKeyLongTimePress: code = " + softKey.getKeyCode()
                + ", TopLabel = " + softKey.getTopLabel() + ", Label = " + softKey.getLabel());

        // A long press commits softKey.getTopLabel(), the value logged as TopLabel, not the main label.
        commitSoftKeyText(softKey.getTopLabel(), softKey);

        return true;
    }

    /**
     * Action 3 toggles the emoji popup: a second 3 while it is open only closes it. Any other
     * action closes the popup first. While the preview is open, any action but 4 only closes it and
     * is consumed. Action 4 closes it, which clears suppressMenu, so the preview is rebuilt.
     */
    @Override
    public void onCandidateAction(int action, View anchor,
                                  CandidateViewContainer parent) {
        if (action == 3 && emojiPopup != null
                && emojiPopup.isShowing()) {
            dismissEmojiPopup();
            return;
        }
        if (emojiPopup != null && emojiPopup.isShowing()) {
            dismissEmojiPopup();
        }
        if (action != 4 && previewPopup != null
                && previewPopup.isShowing()) {
            dismissPreviewPopup();
            return;
        }
        if (previewPopup != null && previewPopup.isShowing()) {
            dismissPreviewPopup();
        }
        // Actions other than 1 to 4 do nothing beyond the dismissals above.
        switch (action) {
            case 1:
                // Clears any leftover flag so that a later action 4 opens the settings popup.
                suppressMenu = false;
                showOptionPopup(0, anchor, parent);
                break;
            case 2:
                suppressMenu = false;
                showSecondaryPopup(0, anchor, parent);
                break;
            case 3:
                showEmojiPopup(anchor, parent);
                break;
            case 4:
                if (!suppressMenu) {
                    showPreviewPopup(anchor, parent);
                } else {
                    suppressMenu = false;
                }
                break;
        }
    }

    @Override
    public void onEntityEvent(WordGroup wordGroup) {

    }

    /**
     * Returns null when lexicon or text is null, or when lexicon.selectCand returns true; otherwise returns
     * lexicon.getSelectCandPinYin(text).
     */
    protected String lookupCorrection(String text, String[] list, String extra) {

        String spellId = null;
        if (lexicon == null || text == null)
            return spellId;

        if (!lexicon.selectCand(text, list, extra)) {
            spellId = lexicon.getSelectCandPinYin(text);
        }
        return spellId;
    }

    protected void applySkb(ToggleStates skb) {
        // Does nothing when inputView is null, which leaves currentSkb unchanged.
        if (inputView != null) {
            inputView.setSkbContainerSkbToggleStates(skb);
            currentSkb = inputView.getSkbContainerSkbCurrentToggleStates();
        }
    }

    protected void applyEnterAction(ToggleStates skb, EditorInfo editorInfo) {
        // Set to true before the early returns, so a null skb or editor, or an input or predict
        // state, leaves enter unflagged.
        enterActionEnabled = true;
        if (skb == null || editorInfo == null) {
            return;
        }

        inputBridge.setStateListener(inputState);
        // Keeps the action bits plus IME_FLAG_NO_ENTER_ACTION. An editor with that flag set
        // matches none of the actions below and gets no enter toggle, while IME_ACTION_SEARCH
        // alone matches search.
        int enterAction = editorInfo.imeOptions
                & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);

        if ((inputState == InputState.STATE_INPUT)
                || (inputState == InputState.STATE_PREDICT)) {
            return;
        }

        if (enterAction == EditorInfo.IME_ACTION_GO) {
            skb.addToggleState(R.string.skb_toggle_enter_go);
            enterActionEnabled = false;
        } else if (enterAction == EditorInfo.IME_ACTION_SEARCH) {
            skb.addToggleState(R.string.skb_toggle_enter_search);
            enterActionEnabled = false;
        } else if (enterAction == EditorInfo.IME_ACTION_SEND) {
            skb.addToggleState(R.string.skb_toggle_enter_send);
            enterActionEnabled = false;
        } else if (enterAction == EditorInfo.IME_ACTION_NEXT) {
            // For Next, only flag bits equal to exactly TYPE_TEXT_FLAG_MULTI_LINE keep a plain
            // enter. Any other combination, including multi-line with further flags, gets the next
            // toggle.
            int mask = editorInfo.inputType & InputType.TYPE_MASK_FLAGS;
            if (mask != InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
                skb.addToggleState(R.string.skb_toggle_enter_next);
                enterActionEnabled = false;
            }
        } else if (enterAction == EditorInfo.IME_ACTION_DONE) {
            skb.addToggleState(R.string.skb_toggle_enter_done);
            enterActionEnabled = false;
        }
    }

    protected void setComposing(CharSequence text, int newCursorPosition) {
        inputBridge
                .getInputConnection().setComposingText(text, newCursorPosition);
    }

    protected void sendChar(char c) {
        // Uses the service's sendKeyChar instead of commitText, so '\n' is delivered as an enter
        // key.
        inputBridge.getService().sendKeyChar(c);
    }

    protected void commitText2(String text) {

        if (null == text)
            return;

        // Null and empty strings commit nothing and are not counted.
        if (!(text.length() > 0)) return;
        boolean invertSp = false;
        // Only even indexes are compared, and index + 1 is read on a match, so the array is
        // expected to hold pairs. With a pair [a, b], committing "a" commits "ab" and then moves
        // the cursor one step left.
        for (int index = 0; index < symbolKinds.length; index++) {
            if (index % 2 == 0) {
                if (symbolKinds[index].equals(text)) {
                    text = text + symbolKinds[index + 1];
                    invertSp = true;
                    break;
                }
            }
        }
        // A cursor position of 1 places the cursor after the inserted text.
        inputBridge.getInputConnection().commitText(text, 1);
        if (invertSp && inputBridge != null) {
            DongFangImeService service = inputBridge
                    .getService();
            if (service != null) {
                // One left key event: the cursor ends one position before the end of the commit,
                // which is just before the appended entry when that entry is one character long.
                service.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
            }
        }

        // The count includes any appended partner entry.
        StatUtils.recordActiveUser(context3, text.length());
    }

    protected void commitSoftKeyText(String text, SoftKey softKey) {

        // Commits and then returns to idle. SkbActionAdapter passes null for softKey.
        commitText2(text);
        resetToIdle();
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        // Each popup with a non-null reference is asked in this fixed order, and the first that
        // handles the event stops the chain. The input view sees the event only if none of them
        // handles it.
        return ((keyboardPopup != null) && (keyboardPopup.handleKeyDown(keyCode, event)))
                || ((punctuationPopup != null) && (punctuationPopup.handleKeyDown(keyCode, event)))
                || ((keyTonePopup != null) && (keyTonePopup.handleKeyDown(keyCode, event)))
                || ((optionPopup != null) && (optionPopup.handleKeyDown(keyCode, event)))
                || ((secondaryPopup != null) && (secondaryPopup.handleKeyDown(keyCode, event)))
                || ((previewPopup != null) && (previewPopup.handleKeyDown(keyCode, event)))
                || ((emojiPopup != null) && (emojiPopup.handleKeyDown(keyCode, event)))
                || ((pickerPopup != null) && (pickerPopup.handleKeyDown(keyCode, event)))
                || ((inputView != null) && (inputView.onKeyDown(keyCode, event)));
    }

    @Override
    public boolean onSoftKey(SoftKey softKey, int softKeyRepeat) {

        boolean result = true;

        // A null key returns true without logging.
        if (null != softKey) {
            logInfo("onProcessSoftKey: key label = " + softKey.getLabel() + ", code = " + softKey.getKeyCode()
                    + ", longPressRepeatTime = " + softKeyRepeat);
        } else {
            return result;
        }

        // Code 0 commits the key label; negative codes are function keys.
        if (softKey.getKeyCode() == 0) {

            commitKeyLabel(softKey);
        } else if (softKey.getKeyCode() == -1) {
            // Picker option 2 is used for the two mode codes that handleSettingKey saves as
            // English settings; option 0 is used otherwise.
            if (getInputMode() != 301989888
                    && getInputMode() != 318767104) {
                showPickerPopup(0, 0);
            } else {
                showPickerPopup(2, 0);
            }

        } else if (softKey.getKeyCode() == -14) {
            showPickerPopup(3, 0);
        } else if (softKey.getKeyCode() == -2) {
            switchMode(838860800);
        } else if (softKey.getKeyCode() == -3) {
            // Nothing happens for number, phone and date-time editors, or when there is no
            // EditorInfo. Otherwise popups close, state resets, and the bridge is asked for its
            // default mode panel.
            EditorInfo editorInfo = inputBridge.getEditorInfo();
            if (editorInfo != null) {
                int maskPeak = editorInfo.inputType
                        & InputType.TYPE_MASK_CLASS;
                if (maskPeak != InputType.TYPE_CLASS_NUMBER
                        && maskPeak != InputType.TYPE_CLASS_PHONE
                        && maskPeak != InputType.TYPE_CLASS_DATETIME) {
                    dismissAndReset();
                    inputBridge.getDefaultModePanel();
                }
            }
        } else if (softKey.getKeyCode() == -4) {
            toggleInputMode();
        } else if (softKey.getKeyCode() == -13) {
            resetToIdle();
        } else {
            // Unknown codes return false so a subclass can map them; ArabicNumeralController does
            // this for delete, enter, space and digits.
            result = false;
        }

        return result;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Called from this constructor, before the subclass constructor body runs.
     */
    protected abstract void initPageIndex();

    protected abstract void handlePickerDelete();

    protected abstract int getSkbLayoutId();

    public abstract int getInputMode();

    /**
     * resetToIdle calls this with inputBridge.getEditorInfo() and passes the result to applySkb.
     */
    protected abstract ToggleStates createSkbForEditor(EditorInfo editorInfo);

    protected void showToast(String tip) {

        // One Toast is created lazily and reused; later calls replace its text and show it again.
        if (toast == null) {
            toast = Toast.makeText(context3, tip, Toast.LENGTH_SHORT);
        } else {
            toast.setText(tip);
        }
        toast.show();
    }

    public InputViewContainer getInputView() {
        return inputView;
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        // Same order and first-handler-wins rule as dispatchKeyDown.
        return ((keyboardPopup != null) && (keyboardPopup.handleKeyUp(keyCode, event)))
                || ((punctuationPopup != null) && (punctuationPopup
                .handleKeyUp(keyCode, event)))
                || ((keyTonePopup != null) && (keyTonePopup.handleKeyUp(keyCode, event)))
                || ((optionPopup != null) && (optionPopup.handleKeyUp(keyCode, event)))
                || ((secondaryPopup != null) && (secondaryPopup.handleKeyUp(keyCode,
                event))) || ((previewPopup != null) && (previewPopup
                .handleKeyUp(keyCode, event)))
                || ((emojiPopup != null) && (emojiPopup.handleKeyUp(
                keyCode, event)))
                || ((pickerPopup != null) && (pickerPopup.handleKeyUp(keyCode, event)))
                || ((inputView != null) && (inputView.onKeyUp(keyCode, event)));
    }

    protected boolean isEnterActionEnabled() {
        return enterActionEnabled;
    }

    private void commitKeyLabel(SoftKey key) {
        if (key != null && key.getKeyCode() == 0)
            commitSoftKeyText(key.getLabel(), key);
    }

    // Switches between the two input-mode groups.
    private void toggleInputMode() {

        // The top four bits select the group. Only two group values switch, each to a fixed mode
        // in the other group, and any other group does nothing. For example, 301989888 masks to
        // 268435456 and switches to 553648128.
        int modeGroup = getInputMode() & 0xf0000000;
        if (modeGroup == 268435456
                || modeGroup == 536870912) {
            if (modeGroup == 268435456) {
                switchMode(553648128);
            } else {
                switchMode(285212672);
            }
        }
    }

    private void dismissOptionPopup() {
        if (optionPopup != null) {
            optionPopup.dismissDelayed(0L);
        }
    }

    private void dismissSecondaryPopup() {
        if (secondaryPopup != null) {
            secondaryPopup.dismissDelayed(0L);
        }
    }

    private void dismissPreviewPopup() {
        // Unlike the other dismiss methods, this also clears suppressMenu and drops the reference,
        // so the next show builds a new popup.
        if (previewPopup != null) {
            suppressMenu = false;
            previewPopup.dismissDelayed(0L);
            previewPopup = null;
        }
    }

    private void dismissPickerPopup() {
        if (pickerPopup != null) {
            pickerPopup.dismissDelayed(0L);
        }
    }

    private void showKeyboardPopup() {

        if (inputView == null) {
            return;
        }

        // Built once and measured to the window's visible height.
        if (keyboardPopup == null) {
            keyboardPopup = new AdjustImeSizePopup(context3,
                    inputView, View.MeasureSpec.EXACTLY,
                    View.MeasureSpec.EXACTLY);
            keyboardPopup.measureContent(inputView.getWidth(), keyboardPreferences.getWindowVisibleHeight());
        }

        // On each show, the adjust area gets the candidate bar plus keyboard body height, the
        // current input view height, and the max and min height limits.
        int distCandHight = layoutConfig
                .getCandidateBgHeight()
                + keyboardPreferences.getKeyboardBodyHeight();
        keyboardPopup.updateAdjustArea(distCandHight, inputView.getHeight(),
                keyboardPreferences.getMaxHeight(), keyboardPreferences.getMinHeight());
        int[] offset = new int[]{0, 0};
        if (!keyboardPopup.isShowing()) {
            keyboardPopup.showDelayed(0L, offset);
        } else {
            keyboardPopup.updateDelayed(0L, offset,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private void dismissKeyboardPopup() {
        if (keyboardPopup != null) {
            keyboardPopup.dismissDelayed(0L);
        }
    }

    /**
     * Closes all eight popups; each dismiss method ignores a null reference.
     */
    private void dismissAllPopups() {
        dismissOptionPopup();
        dismissSecondaryPopup();
        dismissPreviewPopup();
        dismissPickerPopup();
        dismissPunctuationPopup();
        dismissEmojiPopup();
        dismissKeyboardPopup();
        dismissKeyTonePopup();
    }

    protected int getBottomSkbLayoutId() {
        // Default -1 tells the constructor to skip loadSecondKeyboard.
        return -1;
    }

    @Override
    public void onCandidateTextSizeClick() {
        showPunctuationPopup();
    }

    @Override
    public void onKeyboardHeightClick() {
        showKeyboardPopup();
    }

    public abstract SkbViewContainer createSkbViewContainer();

    @Override
    public void onKeyToneClick() {
        showKeyTonePopup();
    }

    public void dismissAndReset() {

        // Popups close and inputView is reset even when already idle; resetToIdle resets inputView
        // again only when not idle.
        dismissAllPopups();
        if (inputView != null) {
            inputView.resetInputView();
        }

        resetToIdle();
    }

    public boolean resetToIdle() {

        boolean result = false;
        // Already idle returns false without rebuilding anything. Otherwise text fields are
        // cleared, the state returns to STATE_IDLE, a fresh toggle state for the current editor is
        // applied, and true is returned.
        if (inputState == InputState.STATE_IDLE) {
            result = false;
        } else {
            inputView.resetInputView();
            inputState = InputState.STATE_IDLE;
            composingText = null;
            pendingText = null;
            textList = null;
            applySkb(createSkbForEditor(inputBridge.getEditorInfo()));
            result = true;
        }

        return result;
    }

    @Override
    public void hideInputMethod() {
        inputBridge.getService().requestHideSelf(0);
    }

    protected void deleteBeforeCursor() {

        if (inputBridge == null)
            return;
        InputConnection inputConn = inputBridge.getInputConnection();
        if (inputConn == null)
            return;
        // With a selection, committing an empty string replaces it.
        CharSequence cs = inputConn.getSelectedText(0);
        if (cs != null) {
            inputConn.commitText("", 0);
        } else {
            // Reads two chars so that a surrogate pair is deleted whole. An emoji outside the
            // basic plane before the cursor gives codePointCount 1, so both chars are deleted;
            // "ab" gives 2, so one char is deleted.
            cs = inputConn.getTextBeforeCursor(2, 0);
            int n = cs.length() > 1
                    && Character.codePointCount(cs, 0, 2) == 1 ? 2 : 1;
            inputConn.deleteSurroundingText(n, 0);
        }
    }

}
