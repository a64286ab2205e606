/*
 * Implements Wubi code entry on a QWERTY soft keyboard. Letter keys build up composingText, and
 * updateComposingText looks it up in the lexicon, shows candidates and switches into input state.
 * Committing a word by space, by tapping a candidate or by automatic commit records the word and
 * its code in wordStore, then calls predict. predict shows follow-up suggestions in predict state
 * or returns to idle. Some punctuation keys either commit directly or extend the code through
 * appendInput, which pushes InputSpell snapshots onto entryStack; resetToIdle empties both stacks.
 */
package com.jalvavan.dongfangime.ime.english;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.entity.AppCommitMode;
import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.dongfangime.ime.cloud.TypeRecordManager;
import com.jalvavan.dongfangime.ime.entity.InputSpell;
import com.jalvavan.dongfangime.ime.view.SkbViewContainer;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.ToggleStates;
import com.jalvavan.framework.utils.StringUtils;

import java.util.Stack;

/**
 * 五笔输入
 */

public class WubiInputMode extends ImeBaseController {


    /**
     * Created and emptied together with entryStack but never read; peekEntry reads the top of
     * entryStack.
     */
    private Stack redoStack;

    /**
     * Holds InputSpell snapshots pushed by appendInput; only the top is ever read, through
     * peekEntry, and clearStacks empties it on a successful resetToIdle.
     */
    private Stack entryStack;

    /**
     * Receives each committed word with the letter code that produced it, tagged as Wubi, from the
     * space, candidate-tap and automatic commit paths.
     */
    private TypeRecordManager wordStore;

    public WubiInputMode(Context context) {
        // init runs after the base constructor because it reads the base's lexicon, inputBridge,
        // inputView and layoutConfig to set up the keyboard.
        super(context);
        init();
    }


    /**
     * Each push stores a full snapshot of candidate, remaining input, raw input and display index
     * rather than a change, so the top entry alone describes the current state; candidates are
     * then refreshed from composingText.
     */
    private void pushEntry(String candidateStr, String remainInputStr, String hkrInputString, int dispFirstIndex) {
        InputSpell entry = new InputSpell();
        entry.setSelectedCandidate(candidateStr);
        entry.setRemainInputString(remainInputStr);
        entry.setInputString(hkrInputString);
        entry.setDispFirstIndex(dispFirstIndex);
        entryStack.push(entry);
        updateComposingText();
    }

    private void handleKeyCode(SoftKey softKey, int repeatCount) {
        final int keyCode = softKey.getKeyCode();
        if (KeyEvent.KEYCODE_DEL == keyCode) {
            handleDelete();
        } else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            // Maps the key code to a lowercase letter by its offset from KEYCODE_A, e.g. KEYCODE_C
            // gives 'c', since the A to Z key codes are consecutive.
            char c = (char) ('a' + (keyCode - KeyEvent.KEYCODE_A));
            String text = String.valueOf(c);
            if (this.composingText == null) {
                this.composingText = text;
            } else {
                this.composingText = this.composingText + text;
            }
            updateComposingText();
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // With an enter action enabled, enter while composing commits the raw letters rather
            // than a candidate; otherwise it sends a newline, and every branch ends in idle.
            if (isEnterActionEnabled()) {
                if (inputState == InputState.STATE_INPUT) {
                    commitText2(composingText);
                } else {
                    sendChar('\n');
                }
            } else {
                sendChar('\n');
            }
            resetToIdle();
        } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
            // Space picks the highlighted candidate while composing, or while predicting if the
            // setting allows it; the text is cut at its first delimiter before commit.
            if (inputState == InputState.STATE_INPUT
                    || (inputState == InputState.STATE_PREDICT && imeSettings.isSpaceSelectPredict())) {
                String text = inputView.getCandidateContainerSelectedText();
                text = extractLeadingText(text);
                commitText2(text);
                // In predict state composingText was cleared by predict, so only input-state
                // commits are recorded against a code.
                if (inputState == InputState.STATE_INPUT) {
                    if (text != null) {
                        lookupCorrection(text, new String[0], "");
                        wordStore.saveRecord(text, composingText, AppCommitMode.WUBI);
                    }
                }
                // predict both shows follow-ups and, on empty text or no matches, resets to idle,
                // so no separate reset is needed here.
                predict(text);
            } else {
                commitText2(" ");
                resetToIdle();
            }
        } else {
            String text = null;
            if (keyCode == KeyEvent.KEYCODE_COMMA) {
                text = ",";
            } else if (keyCode == KeyEvent.KEYCODE_PERIOD) {
                text = ".";
            } else if (keyCode == KeyEvent.KEYCODE_APOSTROPHE) {
                text = "'";
            } else if (keyCode == KeyEvent.KEYCODE_AT) {
                text = "@";
            } else if (keyCode == KeyEvent.KEYCODE_SLASH) {
                text = "/";
            }
            // While composingText holds anything other than pure letters, punctuation extends it;
            // with pure letters or nothing composed, the punctuation is committed on its own.
            if (!StringUtils.isEmpty(composingText) && !composingText.matches("[a-zA-Z]+")) {
                appendInput(text);
            } else {
                commitText2(text);
            }
        }
    }

    private void onUnhandledKey(SoftKey softKey, int repeatCount) {

    }

    /**
     * Leaves predict state only through resetToIdle(). The keyboard is rebuilt only on the switch into
     * predict state.
     */
    private void predict(String text) {
        final ImeSettings Pref = ImeSettings.getInstance(context3);
        // Prediction needs a lexicon, the predict setting on and non-empty text; lacking any of
        // these returns to idle.
        if (lexicon == null || !Pref.isPredict() || StringUtils.isEmpty(text)) {
            resetToIdle();
        } else {
            textList = lexicon.getThinkVectorCandNode(text);
            if (textList != null && textList.length > 0) {
                inputView.showCandidateList(textList, false);
                // Entering predict state clears composingText and pendingText so the next letter
                // starts a fresh code, and rebuilds the keyboard for the current editor.
                if (inputState != InputState.STATE_PREDICT) {
                    inputState = InputState.STATE_PREDICT;
                    composingText = null;
                    pendingText = null;
                    ToggleStates skb = createSkbForEditor(inputBridge.getEditorInfo());
                    applySkb(skb);
                }
            } else {
                resetToIdle();
            }
        }
    }

    /**
     * Returns the characters before the first delimiter, added one at a time with
     * StringUtils.concat; for empty input, or when the first character is a delimiter, it returns
     * null.
     */
    private String extractLeadingText(String text) {
        String s = null;
        if (!StringUtils.isEmpty(text)) {
            char[] chars = text.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                if (StringUtils.isDelimiter(chars[index])) {
                    break;
                }
                s = StringUtils.concat(s, chars[index] + "");
            }
        }
        return s;
    }

    /**
     * Refuses to grow once candidate plus remaining input reaches 40 characters, showing a prompt
     * instead; otherwise it appends to composingText and pushes an entry extending the top one, or
     * one built from composingText when the stack is empty.
     */
    private void appendInput(String newInput) {
        InputSpell entry = peekEntry();
        int labelLen = 0;
        if (entry != null) {
            String text = StringUtils.concat(entry.getSelectedCandidate(), entry
                    .getRemainInputString());
            if (text != null) {
                labelLen = text.length();
            }
        }
        if (labelLen >= 40) {
            showToast(context3.getString(R.string.inputStringMaxNum_prompt));
            return;
        }
        if (this.composingText == null) {
            this.composingText = newInput;
        } else {
            this.composingText = this.composingText + newInput;
        }
        if (entry == null) {
            pushEntry(null, this.composingText, newInput, -1);
        } else {
            String remainInputStr = StringUtils.concat(entry
                    .getRemainInputString(), newInput);
            String hkrInputStr = StringUtils.concat(entry.getInputString(),
                    newInput);
            pushEntry(entry.getSelectedCandidate(), remainInputStr, hkrInputStr,
                    -1);
        }
    }

    private void init() {
        // The stacks are created before anything can push; container type 1 and the Chinese
        // language-key icon match what createSkbViewContainer sets.
        entryStack = new Stack();
        redoStack = new Stack();
        wordStore = TypeRecordManager.getInstance(context3);
        if (lexicon != null) {
            lexicon.setInputMethod(3);
        }
        ToggleStates skb9 = createSkbForEditor(inputBridge.getEditorInfo());
        inputView.setSkbContainerType(1);
        applySkb(skb9);
        if (layoutConfig != null) {
            inputView.setSkbContainerLanguageKeyIcon(layoutConfig.getChineseKeyIcon());
        }
    }

    private void updateComposingText() {
        if (lexicon == null || composingText == null || composingText.length() <= 0) {
            resetToIdle();
        } else {
            // 无候选时第五个码开始新的输入；有候选时超过四码则先上屏首选
            if (textList == null || textList.length == 0) {
                if (composingText.length() == 5) {
                    composingText = composingText.substring(4);
                }
            }
            // E.g. with candidates shown for code abcd and a fifth letter typed, composingText is
            // abcde: the first candidate is committed and saved under abcd, and only e is kept as
            // the new code.
            if (textList != null && textList.length > 0) {
                if (composingText.length() > 4) {
                    commitText2(textList[0]);
                    lookupCorrection(textList[0], new String[0], "");
                    wordStore.saveRecord(textList[0], composingText.substring(0, composingText.length() - 1), AppCommitMode.WUBI);
                    composingText = composingText.substring(composingText.length() - 1);
                }
            }
            // Pure-letter codes go to the lexicon; a four-letter code with exactly one match is
            // committed at once and moves to prediction, returning early so the candidate bar is
            // not redrawn for the old code.
            if (StringUtils.isEmpty(composingText) || composingText.matches("[a-zA-Z]+")) {
                textList = lexicon.queryNormal(composingText);
                if (textList != null && textList.length == 1 && composingText.length() == 4) {
                    commitText2(textList[0]);
                    lookupCorrection(textList[0], new String[0], "");
                    wordStore.saveRecord(textList[0], composingText, AppCommitMode.WUBI);
                    predict(textList[0]);
                    return;
                }
            } else {
                // A code containing punctuation is offered as its own only candidate, so space or
                // a tap commits it literally.
                textList = new String[]{
                        composingText
                };
            }
            // pendingText mirrors the code shown above the candidates; the keyboard is rebuilt
            // only on the switch into input state.
            pendingText = composingText;
            inputView.showCandidatesWithText(pendingText, textList, true, -1, false);
            if (inputState != InputState.STATE_INPUT) {
                inputState = InputState.STATE_INPUT;
                ToggleStates skb = createSkbForEditor(inputBridge.getEditorInfo());
                applySkb(skb);
            }
        }

    }

    /**
     * In input state, removes the last code letter and re-queries, or goes idle when one letter or
     * fewer remains; in predict state it only dismisses predictions; otherwise it deletes before
     * the cursor.
     */
    private void handleDelete() {
        if (inputState == InputState.STATE_INPUT) {
            if (composingText.length() > 1) {
                composingText = composingText.substring(0, composingText.length() - 1);
                updateComposingText();
            } else {
                resetToIdle();
            }
        } else {
            if (inputState == InputState.STATE_PREDICT) {
                resetToIdle();
            } else {
                deleteBeforeCursor();
            }
        }
    }

    /**
     * Returns the top entry without removing it, or null when the stack is missing or empty.
     */
    private InputSpell peekEntry() {
        if (entryStack == null || entryStack.size() <= 0) {
            return null;
        }
        return (InputSpell) entryStack.lastElement();
    }

    private void clearStacks() {
        entryStack.removeAllElements();
        redoStack.removeAllElements();
    }

    @Override
    protected ToggleStates createSkbForEditor(EditorInfo editor) {
        ToggleStates skb = new ToggleStates(context3);
        skb.setQwerty(true);
        skb.setUpperCase(false);
        applyEnterAction(skb, editor);
        if (null == editor) {
            skb.setRowId(R.string.skb_row_id_en);
        } else {
            // Masking with TYPE_MASK_VARIATION drops the class and flag bits, so only the
            // variation is compared.
            int inputType = editor.inputType & EditorInfo.TYPE_MASK_VARIATION;
            if (inputType == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                skb.setRowId(R.string.skb_row_id_emailaddress);
            } else if (inputType == EditorInfo.TYPE_TEXT_VARIATION_URI) {
                skb.setRowId(R.string.skb_row_id_uri);
            } else {
                skb.setRowId(R.string.skb_row_id_en);
            }
        }
        return skb;
    }


    @Override
    public void onCandidateChosen(int index, String text, boolean mayContaineSpell) {
        logInfo("candidateStr = " + text);
        if (this.inputState == InputState.STATE_INPUT) {
            text = extractLeadingText(text);
            lookupCorrection(text, new String[0], "");
            wordStore.saveRecord(text, composingText, AppCommitMode.WUBI);
        }
        commitText2(text);
        predict(text);
    }

    @Override
    protected void commitSoftKeyText(String text, SoftKey softKey) {
        String commitText = null;
        if (inputState == InputState.STATE_INPUT) {
            commitText = inputView.getCandidateContainerSelectedText();
            commitText = extractLeadingText(commitText);
        }
        commitText = StringUtils.concat(commitText, text);
        commitText2(commitText);
        resetToIdle();
    }


    @Override
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {

        return super.dispatchKeyDown(keyCode, event);
    }

    @Override
    public boolean onSoftKey(SoftKey softKey, int repeatCount) {
        if (!super.onSoftKey(softKey, repeatCount)) {
            if (softKey.isKeyCodeKey()) {
                handleKeyCode(softKey, repeatCount);
            } else {
                onUnhandledKey(softKey, repeatCount);
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {

        return super.dispatchKeyUp(keyCode,event);
    }

    @Override
    public boolean onSoftKeyLongPress(SoftKey softKey) {
        if (!StringUtils.isEmpty(softKey.getTopLabel())) {
            commitText2(softKey.getTopLabel());
        }
        return false;
    }


    @Override
    public int getInputMode() {
        return 603979776;
    }

    @Override
    protected int getSkbLayoutId() {
        // The portrait layout is also used when no keyboard preferences are available.
        if (keyboardPreferences == null || keyboardPreferences.isPortrait()) {
            return R.xml.skbl_wubi_qwerty;
        } else {
            return R.xml.skbl_wubi_qwerty_horizontal_screen;
        }
    }

    @Override
    protected void initPageIndex() {
        pageIndex = 0;
    }

    @Override
    protected void handlePickerDelete() {
        handleDelete();
    }

    @Override
    public SkbViewContainer createSkbViewContainer() {
        SkbViewContainer container = new SkbViewContainer(context3);
        container.loadFirstKeyboard(getSkbLayoutId());
        if (getBottomSkbLayoutId() != -1) {
            container.loadSecondKeyboard(getBottomSkbLayoutId());
        }
        if (!layoutConfig.isCustomSkin()) {
            container.setBackgroundColor(layoutConfig.getBgColor(0));
        }
        container.setToggleStates(createSkbForEditor(inputBridge.getEditorInfo()));
        container.setLanguageKeyIcon(layoutConfig.getChineseKeyIcon());
        container.setSkbContainerType(1);
        return container;
    }

    @Override
    public boolean resetToIdle() {
        // The stacks are cleared only when the base reset reports success, and that result is
        // passed back to the caller.
        if (!super.resetToIdle()) {
            return false;
        }
        clearStacks();
        return true;
    }


    @Override
    public void onRemoveCandidates() {
        // Acts like delete while more than one code letter remains; otherwise drops straight to
        // idle.
        if (inputState == InputState.STATE_INPUT && composingText.length() > 1) {
            handleDelete();
        } else {
            resetToIdle();
        }
    }

    @Override
    public void onExpandButtonClick() {
        resetToIdle();
    }
}
