/*
 * Runs English typing on the soft keyboard. onSoftKey sends key-code keys to handleKeyCode, which
 * either commits characters at once or, with dictionary mode on, appends letters to composingText
 * and to a stack of InputSpell snapshots. refreshComposing then queries the lexicon and shows
 * candidates. Picking a candidate, or pressing space, commits text, and predict asks the lexicon
 * for follow-up words and enters the predict state. The shift and dictionary keys flip persisted
 * flags and rebuild a ToggleStates carrying case, enter action, dictionary flag and a row layout
 * chosen from the editor's input variation; resetToIdle clears both stacks once the base reset
 * succeeds.
 */
package com.jalvavan.dongfangime.ime.english;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.dongfangime.ime.entity.InputSpell;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.dongfangime.ime.view.SkbViewContainer;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.ToggleStates;
import com.jalvavan.framework.utils.StringUtils;

import java.util.Stack;

/**
 * Fields such as composingText, textList, inputState, lexicon and inputView are not declared in
 * this class; the methods below read and replace them as shared state.
 */
public class EnglishSkb extends ImeBaseController {

    /**
     * Read by createSkbForEditor and buildDictSkb to choose the case toggle, and flipped and
     * persisted by buildShiftSkb; letter case while typing comes from currentSkb.isUpperCase()
     * instead.
     */
    private boolean upperCase;
    /**
     * When true, letters build composingText against the lexicon and delete and space go through
     * the composing logic; when false, every key commits directly.
     */
    private boolean dictEnabled;

    /**
     * Each entry is a full snapshot of the input after one letter, so the stack grows by one per
     * keystroke and only its top is read.
     */
    private Stack entries; // stack to store the input entries
    private Stack historyStack; // second stack of input entries, cleared together with entries

    public EnglishSkb(Context context) {
        super(context);
        // initialize reads context3, lexicon, inputBridge and inputView, so it must run after
        // super(context).
        initialize();
    }

    /* as an imebasecontroller ,initialize and create keyboard */
    private void initialize() {
        entries = new Stack();
        historyStack = new Stack();

        SundriesInfoPrefs sundriesInfoPrefs = SundriesInfoPrefs.getInstance(context3);

        // restore preference settings
        dictEnabled = false;
        // The case flag comes from preferences while dictEnabled starts false, so dictionary mode
        // has to be toggled on again after each construction.
        upperCase = sundriesInfoPrefs.isEnglishIsUpper();
        // lexicon may be null; predict and refreshComposing check it again before every query.
        if (null != lexicon) {
            lexicon.setInputMethod(5);
        }

        // create and apply keyboard, show keyboard
        ToggleStates inputSkb = createSkbForEditor(inputBridge.getEditorInfo());
        // Uses the same container type value that createSkbViewContainer sets.
        inputView.setSkbContainerType(1);
        applySkb(inputSkb);

        if (layoutConfig != null) {
            Drawable languageKeyIcon = layoutConfig.getEnglishKeyIcon();
            inputView.setSkbContainerLanguageKeyIcon(languageKeyIcon);
        }

    }

    /* apply shift keyboard */
    private void applyShiftSkb() {
        // buildShiftSkb flips the case flag as a side effect, so each call toggles case; unlike
        // applyDictSkb, composing state is left as it is.
        EditorInfo info = inputBridge.getEditorInfo();
        ToggleStates skb = buildShiftSkb(info);
        applySkb(skb);
    }

    /* apply dict keyboard */
    private void applyDictSkb() {
        // Resetting first drops any composing text and entries, so nothing half-typed carries
        // across the dictionary on/off switch.
        resetToIdle();
        EditorInfo info = inputBridge.getEditorInfo();

        ToggleStates skb = buildDictSkb(info);
        applySkb(skb);

    }

    /**
     * Pushes a new snapshot rather than editing the top one; callers have already extended
     * composingText, which refreshComposing then uses to query candidates.
     */
    private void pushEntry(String selectedCandidate, String remainInputString, String inputString, int dispIndex) {
        InputSpell entry = new InputSpell();

        entry.setSelectedCandidate(selectedCandidate);
        entry.setRemainInputString(remainInputString);
        entry.setInputString(inputString);
        entry.setDispFirstIndex(dispIndex);

        entries.push(entry);
        refreshComposing();
    }

    private InputSpell peekEntry() {
        // Returns null for an empty stack so handleKeyCode can treat the first letter as a fresh
        // entry.
        if (null == entries || entries.size() <= 0) {
            return null;
        }
        return (InputSpell) entries.lastElement();
    }

    @Override
    protected void initPageIndex() {
        pageIndex = 0;
    }

    @Override
    protected void handlePickerDelete() {
        // Deletes the character before the cursor without touching composing text or the entry
        // stacks.
        deleteBeforeCursor();
    }

    @Override
    protected ToggleStates createSkbForEditor(EditorInfo info) {
        // Builds the keyboard from the current flags without changing them; buildShiftSkb and
        // buildDictSkb repeat the same steps but flip one flag first.
        ToggleStates skb = new ToggleStates(context3);
        skb.setQwerty(true);

        if (upperCase) {
            skb.setUpperCase(true);
            skb.addToggleState(R.string.skb_toggle_upper);
        } else {
            skb.setUpperCase(false);
            skb.addToggleState(R.string.skb_toggle_lower);
        }

        applyEnterAction(skb, info);

        if (dictEnabled) {
            skb.addToggleState(R.string.skb_toggle_dict_on);
        }

        // initialize the keyboard layout type regarding editorinfo
        if (null == info) {
            skb.setRowId(R.string.skb_row_id_en);
        } else {
            // For example an email field with inputType TYPE_CLASS_TEXT |
            // TYPE_TEXT_VARIATION_EMAIL_ADDRESS (0x21) masks with 0xff0 to 0x20 and selects the
            // email row; any other variation gets the plain English row.
            int variation = info.inputType & EditorInfo.TYPE_MASK_VARIATION;
            if (variation == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                skb.setRowId(R.string.skb_row_id_emailaddress);
            } else if (variation == EditorInfo.TYPE_TEXT_VARIATION_URI) {
                skb.setRowId(R.string.skb_row_id_uri);
            } else {
                skb.setRowId(R.string.skb_row_id_en);
            }
        }

        return skb;
    }

    @Override
    public void onCandidateChosen(int key, String text, boolean withSpell) {
        // key and withSpell are ignored; predicting from the committed text lets each chosen
        // prediction lead to the next one.
        commitText2(text);
        predict(text);
    }

    @Override
    public void onExpandButtonClick() {
    }

    @Override
    public boolean onSoftKey(SoftKey softKey, int keyCode) {
        // The base class gets the key first; otherwise every key is reported as consumed,
        // including codes that match no branch.
        if (super.onSoftKey(softKey, keyCode))
            return true;

        if (softKey.isKeyCodeKey())
            handleKeyCode(softKey, keyCode);
        else
            handleFunctionKey(softKey, keyCode);

        return true;
    }

    /**
     * handle click of static page function key
     *
     * @param softKey the softkey that was clicked
     * @param keyCode the code of function
     */
    private void handleFunctionKey(SoftKey softKey, int keyCode) {
        // The code is read from the softKey itself, not from the keyCode argument; codes other
        // than the two below are ignored.
        int code = softKey.getKeyCode();

        if (-15 == code) { // shift
            applyShiftSkb();

        } else if (-17 == code) { // dictionary toggle
            applyDictSkb();
        }
    }

    private void predict(String text) {
        ImeSettings settings = ImeSettings.getInstance(context3);

        // if lexicon is null or the setting is off or text is empty, reset
        // the input state
        if (null == lexicon || !settings.isPredict() || StringUtils.isBlank(text)) {
            resetToIdle();
            return;
        }

        // do commit and predict, remember to show candidate panel
        textList = lexicon.getThinkVectorCandNode(text);
        if (null != textList && textList.length > 0) {
            inputView.showCandidateList(textList, false);

            // Composing data is cleared and the keyboard rebuilt only on entering the predict
            // state; repeated predictions just replace the shown list.
            if (inputState != InputState.STATE_PREDICT) {
                inputState = InputState.STATE_PREDICT;
                composingText = null;
                pendingText = null;
                entries.removeAllElements();
                historyStack.removeAllElements();
                // refresh keyboard
                ToggleStates skb = createSkbForEditor(inputBridge.getEditorInfo());
                applySkb(skb);
            }
        } else {
            resetToIdle();
        }
    }

    private void commitAndPredict(String text) {
        commitText2(text);
        predict(text);
    }

    /**
     * Hardware key events pass to the base class unchanged.
     */
    @Override
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        return super.dispatchKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return super.dispatchKeyUp(keyCode, event);
    }

    /**
     * handle long press event of softkey
     *
     * @param softKey the software key that be long pressed
     * @return if consume the event
     */
    @Override
    public boolean onSoftKeyLongPress(SoftKey softKey) {
        // Commits the key's top label when it is non-blank, yet returns false so the long press is
        // reported as not consumed.
        if (!StringUtils.isBlank(softKey.getTopLabel()))
            commitText2(softKey.getTopLabel());
        return false;
    }

    /* refresh the candidate according to composingText, and refresh keyboard */
    private void refreshComposing() {
        // if the lexcion or input text is invalid ,then reset and return
        if (null == lexicon || null == composingText || composingText.length() <= 0) {
            // A missing lexicon or empty composing text ends composing instead of querying.
            resetToIdle();
            return;
        }

        // get candidates by current composing text
        String inputText = composingText.toLowerCase();
        textList = lexicon.queryNormal(inputText);

        // set candidate string according to the case of the input letter.
        capitalizeCandidates();
        pendingText = composingText;

        inputView.showCandidatesWithText(pendingText, textList, true, -1, false);

        // if previous are not in inputting status, change state
        if (inputState != InputState.STATE_INPUT) {
            inputState = InputState.STATE_INPUT;

            ToggleStates inputSkb = createSkbForEditor(inputBridge.getEditorInfo());
            applySkb(inputSkb);
        }
    }

    // set candidate string of lexicon according to the case of the input
    // letter.
    private void capitalizeCandidates() {
        // Worked example: composingText "HeL" and candidate "hello" give "HeLlo", since positions
        // 0 and 2 are upper case in the input and positions past its length are copied unchanged;
        // letters are only ever raised, never lowered.
        char[] userInputs;

        // upper-case each candidate letter whose position holds an
        // upper-case letter in the user input
        for (int i = 0; i < textList.length; i++) {
            userInputs = textList[i].toCharArray();
            StringBuffer outputString = new StringBuffer();

            for (int j = 0; j < userInputs.length; j++) {
                if (j < composingText.length()) {
                    if (Character.isUpperCase(composingText.charAt(j)))
                        outputString.append(Character.toUpperCase(userInputs[j]));
                    else
                        outputString.append(userInputs[j]);
                } else
                    outputString.append(userInputs[j]);
            }
            textList[i] = outputString.toString();
        }

    }

    /* get shift keyboard according to editorinfo */
    private ToggleStates buildShiftSkb(EditorInfo info) {
        ToggleStates skb = new ToggleStates(context3);
        skb.setQwerty(true);

        // The flag is flipped and persisted before building, so the returned keyboard already
        // shows the new case.
        if (upperCase) {
            upperCase = false;
            SundriesInfoPrefs.getInstance(context3).setEnglishIsUpper(upperCase);

            skb.setUpperCase(false);
            skb.addToggleState(R.string.skb_toggle_lower);
        } else {
            upperCase = true;
            SundriesInfoPrefs.getInstance(context3).setEnglishIsUpper(upperCase);

            skb.setUpperCase(true);
            skb.addToggleState(R.string.skb_toggle_upper);
        }

        applyEnterAction(skb, info);

        if (dictEnabled) {
            skb.addToggleState(R.string.skb_toggle_dict_on);
        }

        // initialize the keyboard layout type regarding editorinfo
        if (null == info) {
            skb.setRowId(R.string.skb_row_id_en);
        } else {
            int variation = info.inputType & EditorInfo.TYPE_MASK_VARIATION;
            if (variation == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                skb.setRowId(R.string.skb_row_id_emailaddress);
            } else if (variation == EditorInfo.TYPE_TEXT_VARIATION_URI) {
                skb.setRowId(R.string.skb_row_id_uri);
            } else {
                skb.setRowId(R.string.skb_row_id_en);
            }
        }

        return skb;
    }

    /* get dict keyboard according to editorinfo */
    private ToggleStates buildDictSkb(EditorInfo info) {
        ToggleStates skb = new ToggleStates(context3);
        skb.setQwerty(true);

        if (upperCase) {
            skb.setUpperCase(true);
            skb.addToggleState(R.string.skb_toggle_upper);
        } else {
            skb.setUpperCase(false);
            skb.addToggleState(R.string.skb_toggle_lower);
        }

        applyEnterAction(skb, info);

        // Flips and persists the dictionary flag; the dict-on toggle is added only when turning it
        // on.
        if (dictEnabled) {
            dictEnabled = false;
            SundriesInfoPrefs.getInstance(context3).setEnglishIsUseDict(dictEnabled);
        } else {
            dictEnabled = true;
            SundriesInfoPrefs.getInstance(context3).setEnglishIsUseDict(dictEnabled);

            skb.addToggleState(R.string.skb_toggle_dict_on);
        }

        // initialize the keyboard layout type regarding editorinfo
        if (null == info) {
            skb.setRowId(R.string.skb_row_id_en);
        } else {
            int variation = info.inputType & EditorInfo.TYPE_MASK_VARIATION;
            if (variation == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                skb.setRowId(R.string.skb_row_id_emailaddress);
            } else if (variation == EditorInfo.TYPE_TEXT_VARIATION_URI) {
                skb.setRowId(R.string.skb_row_id_uri);
            } else {
                skb.setRowId(R.string.skb_row_id_en);
            }
        }

        return skb;
    }

    /* handle key press in number panel according to the skb type */
    private void handleKeyCode(SoftKey softKey, int keyCode) {
        // As in handleFunctionKey, the code comes from softKey and the keyCode argument is unused.
        int code = softKey.getKeyCode();
        String str = null;

        if (KeyEvent.KEYCODE_DEL == code) {
            // In dictionary mode delete trims composing text first; otherwise it removes the
            // character before the cursor.
            if (dictEnabled) {
                handleDelete();
            } else {
                deleteBeforeCursor();
            }
            return;
        } else if (KeyEvent.KEYCODE_ENTER == code) {
            // Enter is sent as a newline character, not as an editor action.
            sendChar('\n');
            return;
        } else if (code >= KeyEvent.KEYCODE_A && code <= KeyEvent.KEYCODE_Z) { // letter

            // Letter key codes are contiguous, so KEYCODE_A + 2 maps to 'c', or 'C' when the
            // keyboard on screen is upper case.
            int c = 'a' + (code - KeyEvent.KEYCODE_A);
            if (currentSkb.isUpperCase()) {
                c = 'A' + (c - 'a');
            }

            if (dictEnabled) {
                InputSpell entry = peekEntry();
                // The length counted is selected candidate plus remaining input; with no entry yet
                // it is 0.
                String inputString = entry == null ? null : StringUtils.concat(entry.getSelectedCandidate(), entry.getRemainInputString());
                int inputLength = inputString == null ? 0 : inputString.length();
                // if the input data are large than 40, then do nothing
                if (inputLength >= 40) {
                    String alertStr = context3.getString(R.string.inputStringMaxNum_prompt);
                    showToast(alertStr);
                    return;
                }

                String nchar = String.valueOf((char) c);

                if (null == composingText) {
                    composingText = nchar;
                } else {
                    composingText = composingText + nchar;
                }

                // The first letter yields an entry with no selected candidate and the letter as
                // both remaining and full input; later letters copy the top entry and append, e.g.
                // "he" becomes "hel".
                if (null == entry) {
                    pushEntry(null, nchar, nchar, -1);
                } else {
                    String remain = StringUtils.concat(entry.getRemainInputString(), nchar);
                    String input = StringUtils.concat(entry.getInputString(), nchar);
                    pushEntry(entry.getSelectedCandidate(), remain, input, -1);
                }

                // Returning here keeps the letter out of the final commit; it stays composing
                // until chosen.
                return;
            } else {
                str = String.valueOf((char) c);
            }
        } else if (code >= KeyEvent.KEYCODE_0 && code <= KeyEvent.KEYCODE_9) { // number
            // Digit key codes are contiguous as well, so KEYCODE_0 + 7 maps to '7'.
            int c = '0' + (code - KeyEvent.KEYCODE_0);
            str = String.valueOf((char) c);
        } else if (code == KeyEvent.KEYCODE_COMMA) { // ,
            str = ",";
        } else if (code == KeyEvent.KEYCODE_PERIOD) { // .
            str = ".";
        } else if (KeyEvent.KEYCODE_SPACE == code) {
            // In input state space commits the highlighted candidate and predicts; in predict
            // state it does so only when the space-selects-prediction setting is on; otherwise a
            // plain space is committed after resetting.
            if (dictEnabled) {
                if (inputState == InputState.STATE_INPUT) {
                    String text = inputView.getCandidateContainerSelectedText();
                    commitAndPredict(text);
                    str = null;
                } else if (inputState == InputState.STATE_PREDICT && imeSettings.isSpaceSelectPredict()) {
                    String text = inputView.getCandidateContainerSelectedText();
                    commitText2(text);
                    predict(text);
                    str = null;
                } else {
                    str = " ";
                    resetToIdle();
                }
            } else {
                str = " ";
            }
        } else if (code == KeyEvent.KEYCODE_APOSTROPHE) {// '
            str = "'";
        } else if (code == KeyEvent.KEYCODE_AT) { // @
            str = "@";
        } else if (code == KeyEvent.KEYCODE_SLASH) { // /
            str = "/";
        }

        // str is still null for codes matching no branch and for the space paths that already
        // committed.
        commitText2(str);

    }

    /* handle the deletion and candidate refresh or input change */
    private void handleDelete() {

        // In input state one character is trimmed and candidates are queried again; with a single
        // character left, composing ends instead.
        if (inputState == InputState.STATE_INPUT) {
            if (composingText.length() > 1) {
                composingText = composingText.substring(0, composingText.length() - 1);
                // re get candidate and refresh the candidate view
                refreshComposing();
            } else {// input is less then 1
                resetToIdle();
            }

            return;
        } else if (inputState == InputState.STATE_PREDICT) {
            // In predict state delete only leaves the prediction state; no committed text is
            // removed.
            resetToIdle();
            return;
        }

        deleteBeforeCursor();
    }

    @Override
    public SkbViewContainer createSkbViewContainer() {
        SkbViewContainer container = new SkbViewContainer(context3);
        container.loadFirstKeyboard(getSkbLayoutId());
        // A bottom layout id of -1 is not passed on to the container.
        if (getBottomSkbLayoutId() != -1) {
            container.loadSecondKeyboard(getBottomSkbLayoutId());
        }
        // The background color is applied only when no custom skin is in use.
        if (!layoutConfig.isCustomSkin())
            container.setBackgroundColor(layoutConfig.getBgColor(0));
        // Toggle states come from the current flags without flipping them.
        container.setToggleStates(createSkbForEditor(inputBridge.getEditorInfo()));
        container.setLanguageKeyIcon(layoutConfig.getEnglishKeyIcon());
        container.setSkbContainerType(1);
        return container;
    };

    @Override
    public boolean resetToIdle() {
        // If the base reset declines, both stacks are kept and false is passed on.
        if (!super.resetToIdle())
            return false;

        entries.removeAllElements();
        historyStack.removeAllElements();
        return true;
    }

    @Override
    public int getInputMode() {
        return 318767104;
    }

    /*
     * if the state is in inputting, the holded backspace will delete letter and
     * refresh candidate, otherwise the input state is reset.
     */
    @Override
    public void onRemoveCandidates() {

        // Does nothing outside dictionary mode; with one composing character or fewer, or outside
        // input state, it resets directly.
        if (!dictEnabled)
            return;

        if (inputState == InputState.STATE_INPUT && composingText.length() > 1) {
            handleDelete();
        } else {
            resetToIdle();
        }

    }

    @Override
    protected int getSkbLayoutId() {

        // The landscape layout is chosen only when preferences exist and report non-portrait;
        // missing preferences fall back to the portrait layout.
        if (null != keyboardPreferences)
            if (!keyboardPreferences.isPortrait())
                return R.xml.skbl_english_qwerty_horizontal_screen;
            else
                return R.xml.skbl_english_qwerty;

        return R.xml.skbl_english_qwerty;
    }

}
