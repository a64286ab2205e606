/*
 * Drives pinyin composition on a qwerty soft keyboard through three states: idle, STATE_INPUT and
 * STATE_PREDICT. Each letter, separator or partial selection pushes an InputSpell snapshot onto
 * segmentStack through pushSegment, which calls refreshCandidates. That method queries the
 * lexicon, builds pendingText and textList, shows them, and may start a cloud search whose answer
 * comes back through CandidateUpdateListener. Choosing a candidate either pushes a new segment
 * with the chosen text (tracked in selectedStack) or commits the full text and moves to
 * prediction. Delete pops one segment per press, and resetToIdle clears every piece of composition
 * state.
 */
package com.jalvavan.dongfangime.ime.english;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.entity.AppCommitMode;
import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.dongfangime.ime.cloud.CloudSearchManager;
import com.jalvavan.dongfangime.ime.cloud.SearchCallback;
import com.jalvavan.dongfangime.ime.cloud.TypeRecordManager;
import com.jalvavan.dongfangime.ime.entity.InputSpell;
import com.jalvavan.dongfangime.ime.entity.WordGroup;
import com.jalvavan.dongfangime.ime.view.SkbViewContainer;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.ToggleStates;
import com.jalvavan.framework.utils.CharUtils;
import com.jalvavan.framework.utils.Logger;
import com.jalvavan.framework.utils.StringUtils;

import java.util.Stack;

public class PinyinInputHandler extends ImeBaseController {

    /**
     * InputSpell snapshots, one per composition change, so delete can go back one step by popping;
     * getTopSegment reads the top as the current composition.
     */
    private Stack segmentStack;
    /**
     * Candidate strings picked so far in a multi-step selection, in the order they were picked;
     * getSelectedPrefix passes them to lookupCorrection, and popSegment trims them as segments are
     * popped.
     */
    private Stack selectedStack;
    private ImeSettings settings;
    private SearchCallback cloudCallback = new CandidateUpdateListener(this);
    private TypeRecordManager typeRecorder;
    private CloudSearchManager cloudSearch;
    /**
     * Spell and text of the cloud candidate most recently put in front by CandidateUpdateListener;
     * clearComposition resets lastCandidate but not lastSpell.
     */
    String lastSpell;
    String lastCandidate;
    /**
     * Set by refreshCandidates when pendingText holds ';' and CharUtils.filterChars leaves the
     * first candidate non-empty; while set, CandidateUpdateListener ignores cloud results.
     */
    boolean hasSemicolonSpell;

    /**
     * initialize runs after the base constructor, so the fields it uses from the base class
     * (context3, lexicon, inputView, layoutConfig) are already set by then.
     */
    public PinyinInputHandler(Context context) {
        super(context);
        initialize();
    }

    /**
     * Clears segment and selection history and lastCandidate, but leaves textList, pendingText and
     * inputState alone.
     */
    private void clearComposition() {
        this.composingText = null;
        this.lastCandidate = null;
        this.segmentStack.removeAllElements();
        this.selectedStack.removeAllElements();
    }

    /**
     * The cloud path is taken only when isPredictiveWord is true and type is 0; it reports the
     * choice to the lexicon under lastSpell. Otherwise, in input state, a non-null prefix from
     * getSelectedPrefix means the choice is partial: it is pushed as a segment and nothing is
     * committed. In any other case the text is committed, the composition is cleared and
     * prediction starts from the committed text.
     */
    private void commitCandidate(String candidateStr, int type, boolean isPredictiveWord) {
        String dispString;
        if (!isPredictiveWord || type != 0) {
            if (this.inputState == InputState.STATE_INPUT) {
                String selectPath = getSelectedPrefix(candidateStr);
                if (selectPath != null) {
                    pushSelectedCandidate(candidateStr, selectPath);
                    return;
                }
                dispString = getTopSelectedCandidate();
                if (!StringUtils.isEmpty(dispString)) {
                    // Text picked earlier is prepended: "你" already picked plus candidate "好"
                    // commits and records "你好".
                    candidateStr = new StringBuilder(String.valueOf(dispString)).append(candidateStr).toString();
                }
                this.typeRecorder.saveRecord(candidateStr, getTopInputString(), AppCommitMode.INPUT);
            } else {
                // Outside input state, the lexicon's pinyin for the candidate goes to
                // lookupCorrection with an empty array of earlier picks.
                dispString = this.lexicon.getSelectCandPinYin(candidateStr);
                lookupCorrection(candidateStr, new String[0], dispString);
            }
        } else {
            this.lexicon.selectCloudCand(this.lastSpell, candidateStr);
        }
        commitText2(candidateStr);
        clearComposition();
        updatePrediction(candidateStr);
    }

    /**
     * Builds the next segment after a partial pick. The selected text grows by the new candidate,
     * the consumed part of the remaining input is cut off, and the input string is kept. Input
     * that is empty, or has no segment or no remaining input, is ignored.
     */
    private void pushSelectedCandidate(String candidate, String selectPath) {
        if (!StringUtils.isEmpty(candidate) && !StringUtils.isEmpty(selectPath)) {
            InputSpell inputSpell = getTopSegment();
            if (inputSpell == null) {
                logWarning("selectedCandidatePushStack inputSpell == null");
                return;
            }
            String selectedCandidate = StringUtils.concat(inputSpell.getSelectedCandidate(), candidate);
            String inputString = inputSpell.getInputString();
            String remainInputString = inputSpell.getRemainInputString();
            if (StringUtils.isEmpty(remainInputString)) {
                logWarning("selectedCandidatePushStack remainInputString == null");
                return;
            }
            char[] originCharArr = remainInputString.toCharArray();
            char[] selectedCharArr = selectPath.toCharArray();
            String nextKey = "";
            // Both indexes start at 1, and i advances only on matching characters. For remaining
            // "ni'hao" and path "ni", m=1 matches 'i', so i=2, nextKey is "'" and i becomes 3,
            // leaving "hao".
            int i = 1;
            // skip the part of the remaining input that the selected path has consumed
            for (int m = 1; m < selectedCharArr.length; m++) {
                if (i < originCharArr.length && originCharArr[i] == selectedCharArr[m]) {
                    i++;
                }
            }
            if (i < originCharArr.length) {
                nextKey = new StringBuilder(String.valueOf(originCharArr[i])).toString();
            }
            // A separator apostrophe right after the consumed part is skipped so the next segment
            // does not start with it.
            if ("'".equals(nextKey)) {
                i++;
            }
            String nextRemainInputString = null;
            // When the path consumes all the remaining input, this stays null and
            // refreshCandidates then calls resetToIdle.
            if (i < originCharArr.length) {
                nextRemainInputString = remainInputString.substring(i);
            }
            // dispFirstIndex marks where the new pick starts in the selected text: "你" plus "好"
            // gives "你好" and index 1.
            pushSegment(selectedCandidate, nextRemainInputString, inputString, selectedCandidate.length() - candidate.length());
            // pushSegment refreshes candidates before the candidate is added here, so that refresh
            // runs without it in selectedStack.
            this.selectedStack.push(candidate);
        }
    }

    /**
     * Every composition change passes through here, so each push immediately re-queries and
     * redraws the candidates.
     */
    private void pushSegment(String selectedCandidate, String remainInputString, String inputString, int dispFirstIndex) {
        InputSpell tmpSpell = new InputSpell();
        tmpSpell.setSelectedCandidate(selectedCandidate);
        tmpSpell.setRemainInputString(remainInputString);
        tmpSpell.setInputString(inputString);
        tmpSpell.setDispFirstIndex(dispFirstIndex);
        this.segmentStack.push(tmpSpell);
        refreshCandidates();
    }

    /**
     * Dispatches on Android key codes: delete, letters KEYCODE_A through 54 (KEYCODE_Z), Enter
     * (66), Space (62), and otherwise the punctuation codes below.
     */
    private void handleKeyPress(SoftKey key, int keyCode) {
        int id = key.getKeyCode();
        String ch;
        if (KeyEvent.KEYCODE_DEL == id) {
            handleDelete();
            return;
        }
        InputSpell inputSpell;
        if (id >= KeyEvent.KEYCODE_A && id <= 54) {
            inputSpell = getTopSegment();
            String str = null;
            int length = 0;
            if (!(inputSpell == null || (str = StringUtils.concat(inputSpell.getSelectedCandidate(), inputSpell.getRemainInputString())) == null)) {
                length = str.length();
            }
            // The 40-character cap counts selected text plus remaining input. A second cap blocks
            // letters once the first candidate is 16 or more characters long and
            // CharUtils.filterChars leaves it non-empty.
            if (length >= 40) {
                showToast(this.context3.getString(R.string.inputStringMaxNum_prompt));
                return;
            } else if (this.textList == null || this.textList.length <= 0 || this.textList[0] == null || StringUtils.isEmpty(CharUtils.filterChars(this.textList[0])) || this.textList[0].length() < 16) {
                // The key code becomes a lowercase letter: KEYCODE_B gives (30 - 29) + 97 = 98,
                // which is "b".
                ch = String.valueOf((char) ((id - KeyEvent.KEYCODE_A) + 97));
                if (this.composingText == null) {
                    this.composingText = ch;
                } else {
                    this.composingText = new StringBuilder(String.valueOf(this.composingText)).append(ch).toString();
                }
                String remainInputString;
                String inputString;
                // The first letter creates a segment with no selection. Later letters push a copy
                // of the top segment extended by the letter, so one delete removes one letter.
                if (inputSpell == null) {
                    remainInputString = ch;
                    pushSegment(null, remainInputString, ch, -1);
                    return;
                } else {
                    remainInputString = StringUtils.concat(inputSpell.getRemainInputString(), ch);
                    inputString = StringUtils.concat(inputSpell.getInputString(), ch);
                    pushSegment(inputSpell.getSelectedCandidate(), remainInputString, inputString, -1);
                    return;
                }
            } else {
                showToast(this.context3.getString(R.string.inputStringMaxNum_prompt_two));
                return;
            }
        } else if (id == 66) {
            if (isEnterActionEnabled()) {
                if (this.inputState == InputState.STATE_INPUT) {
                    // Enter in input state commits pendingText with apostrophes removed and only
                    // up to the first ';', so "ni'hao" commits "nihao". Every Enter path ends in
                    // resetToIdle.
                    String text = this.pendingText.replaceAll("'", "");
                    commitText2(text.contains(";") ? text.split(";")[0] : text);
                } else {
                    sendChar('\n');
                }
            } else {
                sendChar('\n');
            }
            resetToIdle();
            return;
        } else if (id == 62) {
            // Space picks the highlighted candidate in input state. In prediction with the
            // space-select setting, it commits the highlighted prediction and predicts again from
            // it. Otherwise it commits a literal space.
            if (this.inputState == InputState.STATE_INPUT) {
                String selectedText = this.inputView.getCandidateContainerSelectedText();
                selectCandidate(selectedText);
                return;
            } else if (this.inputState == InputState.STATE_PREDICT && this.settings.isSpaceSelectPredict()) {
                ch = this.inputView.getCandidateContainerSelectedText();
                commitText2(ch);
                updatePrediction(ch);
                return;
            } else {
                commitText2(" ");
                resetToIdle();
                return;
            }
        } else {
            ch = null;
            if (id == 55) {
                ch = ",";
            } else if (id == 56) {
                ch = ".";
            } else if (id == 75) {
                ch = "'";
            } else if (id == 77) {
                ch = "@";
            } else if (id == 76) {
                ch = "/";
            }
            // Punctuation is committed directly when the composition is empty or all letters; only
            // a composition that already holds other characters gets it appended.
            if (StringUtils.isEmpty(this.composingText) || this.composingText.matches("[a-zA-Z]+")) {
                commitText2(ch);
                return;
            } else {
                appendLetter(ch);
                return;
            }
        }
    }

    /**
     * Outside input state, or with no remaining input, the key label is committed and the handler
     * resets. Otherwise an apostrophe separator is added to the top segment's remaining and input
     * strings, unless the remaining input already ends in one, so repeated presses add at most
     * one.
     */
    private void commitKeyLabel(SoftKey key) {
        String dispString = getTopRemainInputString();
        if (this.inputState != InputState.STATE_INPUT || dispString == null || dispString.length() <= 0) {
            commitText2(key.getLabel());
            resetToIdle();
            return;
        }
        if (!"'".equals(dispString.substring(dispString.length() - 1))) {
            String remainInputString = new StringBuilder(String.valueOf(dispString)).append("'").toString();
            String inputString = new StringBuilder(String.valueOf(getTopInputString())).append("'").toString();
            pushSegment(getTopSelectedCandidate(), remainInputString, inputString, -1);
        }
    }

    private void handleSpecialKey(SoftKey key, int keyCode) {
        // Only key code -16 is handled here; any other non-code key does nothing.
        if (-16 == key.getKeyCode()) {
            commitKeyLabel(key);
        }
    }

    /**
     * A choice takes commitCandidate's cloud path only when it equals the candidate that the
     * latest cloud result put in front.
     */
    private void selectCandidate(String candidateStr) {
        if (StringUtils.isEmpty(this.lastCandidate) || !candidateStr.equals(this.lastCandidate)) {
            commitCandidate(candidateStr, 0, false);
        } else {
            commitCandidate(candidateStr, 0, true);
        }
    }

    private void updatePrediction(String composing) {
        ImeSettings settings = ImeSettings.getInstance(this.context3);
        // Without a lexicon, with prediction off, with empty committed text, or with no
        // predictions, the handler returns to idle.
        if (this.lexicon == null || !settings.isPredict() || StringUtils.isEmpty(composing)) {
            resetToIdle();
            return;
        }
        // Predictions for the committed text replace textList.
        this.textList = this.lexicon.getThinkVectorCandNode(composing);
        if (this.textList == null || this.textList.length <= 0) {
            resetToIdle();
            return;
        }
        this.inputView.showCandidateList(this.textList, false);
        // Only the first switch into prediction clears pendingText and the composition and
        // rebuilds the keyboard; later calls only refresh the list.
        if (this.inputState != InputState.STATE_PREDICT) {
            this.inputState = InputState.STATE_PREDICT;
            this.pendingText = null;
            clearComposition();
            applySkb(createSkbForEditor(this.inputBridge.getEditorInfo()));
        }
    }

    /**
     * Copies selectedStack bottom to top into an array and passes it with the current choice to
     * lookupCorrection; commitCandidate treats a non-null result as a partial pick.
     */
    private String getSelectedPrefix(String current) {
        String[] selectedArray = new String[this.selectedStack.size()];
        this.selectedStack.toArray(selectedArray);
        return lookupCorrection(current, selectedArray, "");
    }

    /**
     * This has the same 40-character cap as letter keys, but any text is appended. Punctuation or
     * long-press text can make the composition non-alphabetic, and refreshCandidates then shows it
     * literally.
     */
    private void appendLetter(String composingTextString) {
        InputSpell inputSpell = getTopSegment();
        String str = null;
        int length = 0;
        if (!(inputSpell == null || (str = StringUtils.concat(inputSpell.getSelectedCandidate(), inputSpell.getRemainInputString())) == null)) {
            length = str.length();
        }
        if (length >= 40) {
            showToast(this.context3.getString(R.string.inputStringMaxNum_prompt));
            return;
        }
        if (this.composingText == null) {
            this.composingText = composingTextString;
        } else {
            this.composingText = new StringBuilder(String.valueOf(this.composingText)).append(composingTextString).toString();
        }
        String remainInputString;
        String inputString;
        // With no segment yet, the new segment's remaining input is the whole composingText;
        // otherwise the top segment is extended by the appended text.
        if (inputSpell == null) {
            pushSegment(null, this.composingText, composingTextString, -1);
        } else {
            remainInputString = StringUtils.concat(inputSpell.getRemainInputString(), composingTextString);
            inputString = StringUtils.concat(inputSpell.getInputString(), composingTextString);
            pushSegment(inputSpell.getSelectedCandidate(), remainInputString, inputString, -1);
        }
    }

    /**
     * Lexicon options (input method 1, fuzzy pinyin, error correction) are applied only when a
     * lexicon exists. The listener is registered as the cloud search callback before any search
     * can start.
     */
    private void initialize() {
        this.settings = ImeSettings.getInstance(this.context3);
        this.segmentStack = new Stack();
        this.selectedStack = new Stack();
        this.typeRecorder = TypeRecordManager.getInstance(this.context3);
        this.cloudSearch = CloudSearchManager.getInstance(this.context3);
        this.cloudSearch.setCallback(this.cloudCallback);
        if (this.lexicon != null) {
            this.lexicon.setInputMethod(1);
            this.lexicon.setFuzzyConfig(this.settings.getFuzzyPinyinNames());
            this.lexicon.setErrorCorrect(this.settings.isErrorCorrect());
        }
        this.inputView.setSkbContainerType(1);
        applySkb(createSkbForEditor(this.inputBridge.getEditorInfo()));
        if (this.layoutConfig != null) {
            this.inputView.setSkbContainerLanguageKeyIcon(this.layoutConfig.getChineseKeyIcon());
        }
    }

    /**
     * Runs after every segment push or pop. It stops any running cloud search and clears
     * hasSemicolonSpell first, so each refresh starts from the new top segment. With no lexicon,
     * no segment or no remaining input, it resets to idle.
     */
    private void refreshCandidates() {
        this.cloudSearch.stopCloudSearch();
        this.hasSemicolonSpell = false;
        InputSpell inputSpell = getTopSegment();
        if (this.lexicon == null || inputSpell == null) {
            resetToIdle();
            return;
        }
        String remainInputString = inputSpell.getRemainInputString();
        if (StringUtils.isEmpty(remainInputString)) {
            resetToIdle();
            return;
        }
        String displaySpell = remainInputString;
        String displayText;
        // Only letters and apostrophes go through the lexicon. A cloud search starts only when
        // nothing is selected yet and the split spell is non-empty and does not start with ';'.
        if (StringUtils.isEmpty(remainInputString) || remainInputString.matches("[a-zA-Z']+")) {
            displaySpell = this.lexicon.querySplit(remainInputString, true);
            String selectedCandidate = inputSpell.getSelectedCandidate();
            if (StringUtils.isEmpty(selectedCandidate) && !StringUtils.isEmpty(displaySpell) && !displaySpell.startsWith(";")) {
                this.cloudSearch.searchCloud(displaySpell);
            }
            this.textList = null;
            this.textList = this.lexicon.queryNormal(remainInputString);
            displayText = this.lexicon.getCandSplit();
            // pendingText is the part of the lexicon split before the first ';', plus a trailing
            // apostrophe the user typed, prefixed by the selected text. If the split is "hao", the
            // remaining input is "hao'" and "你" is selected, the result is "你hao'". If the split
            // has more ';' parts and does not start with ';', everything from the first ';' on is
            // appended.
            String[] tmpCandidates = displayText.split(";");
            this.pendingText = tmpCandidates[0];
            String endChars = remainInputString.substring(remainInputString.length() - 1);
            if ("'".equals(endChars)) {
                this.pendingText = new StringBuilder(String.valueOf(this.pendingText)).append(endChars).toString();
            }
            if (!StringUtils.isEmpty(selectedCandidate)) {
                this.pendingText = new StringBuilder(String.valueOf(selectedCandidate)).append(this.pendingText).toString();
            }
            if (displayText.contains(";") && !displayText.startsWith(";") && tmpCandidates.length > 1) {
                this.pendingText = new StringBuilder(String.valueOf(this.pendingText)).append(displayText.substring(tmpCandidates[0].length(), displayText.length())).toString();
            }
        } else {
            // Non-letter compositions from punctuation or long-press text are shown literally, as
            // both the pending text and the only candidate.
            this.pendingText = remainInputString;
            this.textList = new String[]{remainInputString};
        }
        if (this.pendingText.contains(";") && !StringUtils.isEmpty(CharUtils.filterChars(this.textList[0]))) {
            this.hasSemicolonSpell = true;
        }
        this.inputView.showCandidatesWithText(this.pendingText, this.textList, true, inputSpell.getDispFirstIndex(), false);
        // The keyboard is rebuilt only on the first switch into input state.
        if (this.inputState != InputState.STATE_INPUT) {
            this.inputState = InputState.STATE_INPUT;
            applySkb(createSkbForEditor(this.inputBridge.getEditorInfo()));
        }
    }

    /**
     * In input state, each delete pops one segment while more than one remains; deleting the last
     * one ends the composition. In prediction, delete only leaves prediction. In idle, it deletes
     * before the cursor.
     */
    private void handleDelete() {
        if (this.inputState == InputState.STATE_INPUT) {
            if (this.segmentStack.size() > 1) {
                popSegment();
                refreshCandidates();
                return;
            }
            resetToIdle();
        } else if (this.inputState == InputState.STATE_PREDICT) {
            resetToIdle();
        } else {
            deleteBeforeCursor();
        }
    }

    /**
     * After the pop, selections are dropped if the new top has no selected text. If the top no
     * longer contains the last pick, that pick is popped: with picks "你" then "好" and the top's
     * selected text back to "你", "好" is removed.
     */
    private void popSegment() {
        if (this.segmentStack.size() > 0) {
            this.segmentStack.pop();
            if (this.selectedStack.size() <= 0) {
                return;
            }
            String selectedCandidate = getTopSelectedCandidate();
            if (StringUtils.isEmpty(selectedCandidate)) {
                this.selectedStack.removeAllElements();
            } else if (selectedCandidate.indexOf((String) this.selectedStack.lastElement()) < 0) {
                this.selectedStack.pop();
            }
        }
    }

    private String getTopRemainInputString() {
        InputSpell tmpSpell = getTopSegment();
        if (tmpSpell == null) {
            return null;
        }
        return tmpSpell.getRemainInputString();
    }

    private String getTopSelectedCandidate() {
        InputSpell tmpSpell = getTopSegment();
        if (tmpSpell == null) {
            return null;
        }
        return tmpSpell.getSelectedCandidate();
    }

    private String getTopInputString() {
        InputSpell tmpSpell = getTopSegment();
        if (tmpSpell == null) {
            return null;
        }
        return tmpSpell.getInputString();
    }

    /**
     * Returns null when the stack is empty; every getTop helper relies on this and returns null
     * too.
     */
    private InputSpell getTopSegment() {
        InputSpell inputSpell = null;
        if (!(this.segmentStack == null || this.segmentStack.size() <= 0 || this.segmentStack == null)) {
            inputSpell = (InputSpell) this.segmentStack.lastElement();
        }
        return inputSpell;
    }

    /**
     * The key row is chosen from the input type's variation bits (mask 0xff0): 32 is the
     * email-address variation and 16 is the URI variation, and anything else or a missing
     * EditorInfo uses the English row.
     */
    @Override
    protected ToggleStates createSkbForEditor(EditorInfo editorInfo) {
        ToggleStates skb = new ToggleStates(this.context3);
        skb.setQwerty(true);
        skb.setUpperCase(false);
        applyEnterAction(skb, editorInfo);
        if (editorInfo == null) {
            skb.setRowId(R.string.skb_row_id_en);
        } else if ((editorInfo.inputType & 0xff0) == 32) {
            skb.setRowId(R.string.skb_row_id_emailaddress);
        } else if ((editorInfo.inputType & 0xff0) == 16) {
            skb.setRowId(R.string.skb_row_id_uri);
        } else {
            skb.setRowId(R.string.skb_row_id_en);
        }
        return skb;
    }

    @Override
    public void onCandidateChosen(int category, String value, boolean commit) {
        Logger.debug("candidateStr = ", value);
        commitCandidate(value, category, commit);
    }

    @Override
    public void onEntityEvent(WordGroup group) {
        if (group != null) {
            commitText2(group.getWordGroup());
            if (this.lexicon != null) {
                this.lexicon.selectCloudCand(group.getSpell(), group.getWordGroup());
            }
            resetToIdle();
        }
    }

    @Override
    protected void commitSoftKeyText(String dispString, SoftKey key) {
        String selectedCandidate = null;
        if (this.inputState == InputState.STATE_INPUT) {
            String tmpSelectedText = this.inputView.getCandidateContainerSelectedText();
            selectedCandidate = StringUtils.concat(getTopSelectedCandidate(), tmpSelectedText);
        }
        String text = StringUtils.concat(selectedCandidate, dispString);
        if (!StringUtils.isEmpty(this.lastSpell) && !StringUtils.isEmpty(this.lastCandidate)) {
            if (text.indexOf(this.lastCandidate) != -1 && key != null && (key.getLabel().equals("。") || key.getLabel().equals("，"))) {
                this.lexicon.selectCloudCand(this.lastSpell, this.lastCandidate);
            }
        }
        // Text is committed when a key is given, the composition is empty or the text is all
        // letters; only keyless text on a non-letter composition is appended instead.
        if (key != null || StringUtils.isEmpty(this.composingText) || text.matches("[a-zA-Z]+")) {
            commitText2(text);
            resetToIdle();
            return;
        }
        appendLetter(dispString);
    }

    @Override
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        return super.dispatchKeyDown(keyCode, event);
    }

    @Override
    public boolean onSoftKey(SoftKey key, int keyCode) {
        if (!super.onSoftKey(key, keyCode)) {
            if (key.isKeyCodeKey()) {
                handleKeyPress(key, keyCode);
            } else {
                handleSpecialKey(key, keyCode);
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return super.dispatchKeyUp(keyCode, event);
    }

    @Override
    public boolean onSoftKeyLongPress(SoftKey key) {
        if (StringUtils.isEmpty(this.composingText)) {
            commitText2(key.getTopLabel());
            resetToIdle();
        } else {
            appendLetter(key.getTopLabel());
        }
        return false;
    }

    @Override
    public int getInputMode() {
        return 587202560;
    }

    @Override
    protected int getSkbLayoutId() {
        return (this.keyboardPreferences != null && !this.keyboardPreferences.isPortrait()) ? R.xml.skbl_pinyin_qwerty_horizontal_screen : R.xml.skbl_pinyin_qwerty;
    }

    @Override
    protected void initPageIndex() {
        this.pageIndex = 0;
    }

    @Override
    protected void handlePickerDelete() {
        handleDelete();
    }

    @Override
    public SkbViewContainer createSkbViewContainer() {
        SkbViewContainer skbContainer = new SkbViewContainer(this.context3);
        skbContainer.loadFirstKeyboard(getSkbLayoutId());
        if (getBottomSkbLayoutId() != -1) {
            skbContainer.loadSecondKeyboard(getBottomSkbLayoutId());
        }
        if (!this.layoutConfig.isCustomSkin()) {
            skbContainer.setBackgroundColor(this.layoutConfig.getBgColor(0));
        }
        skbContainer.setToggleStates(createSkbForEditor(this.inputBridge.getEditorInfo()));
        skbContainer.setLanguageKeyIcon(this.layoutConfig.getChineseKeyIcon());
        skbContainer.setSkbContainerType(1);
        return skbContainer;
    }

    @Override
    public boolean resetToIdle() {
        if (!super.resetToIdle()) {
            return false;
        }
        this.composingText = null;
        clearComposition();
        return true;
    }

    @Override
    public void onRemoveCandidates() {
        if (this.inputState != InputState.STATE_INPUT || this.segmentStack.size() <= 1) {
            resetToIdle();
        } else {
            handleDelete();
        }
    }

    @Override
    public void onExpandButtonClick() {
        resetToIdle();
    }
}
