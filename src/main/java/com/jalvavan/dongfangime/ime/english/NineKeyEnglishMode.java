/*
 * Runs a nine-key English keyboard in one of two modes chosen by dictEnabled. With the dictionary
 * off, digit keys 2 to 9 cycle through their letters as a pending composing letter. That letter is
 * committed when another action arrives, when the one-second PendingClearTask fires, or when the
 * keyboard hides. With the dictionary on, each key press pushes a full InputSpell snapshot onto
 * inputStack and refreshComposing asks the lexicon for candidates; deletes pop snapshots and
 * CandidateSelectHandler pushes edited ones. Committing a candidate moves inputState into
 * prediction through predictAndShow, and resetToIdle clears both stacks and restores the symbol
 * list.
 */
package com.jalvavan.dongfangime.ime.english;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.dongfangime.ime.entity.InputSpell;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.dongfangime.ime.view.CandidateViewContainer;
import com.jalvavan.dongfangime.ime.view.SkbViewContainer;
import com.jalvavan.dongfangime.ime.widget.CandidateCallback;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.ToggleStates;
import com.jalvavan.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class NineKeyEnglishMode extends ImeBaseController {

    /**
     * Created in initialize on the constructing thread; used only to schedule and cancel
     * clearTask.
     */
    private Handler handler;

    /**
     * Package-visible so CandidateSelectHandler can read it. createDictKeyboard flips and stores
     * it, and the keyboard shows the dictionary toggle state only while it is true.
     */
    boolean dictEnabled;

    /**
     * Loaded from preferences in initialize, then flipped and saved by createCaseKeyboard. While
     * it is true, setPendingLetter upper-cases multi-tap letters.
     */
    private boolean upperCase;

    /**
     * Row i belongs to the key for digit i + 2 and ends with that digit. Repeated presses cycle
     * the letters, then the digit, then wrap: key 7 gives p, q, r, s, 7, p.
     */
    private static final String[][] keyLetters = {{"a", "b", "c", "2"},
            {"d", "e", "f", "3"}, {"g", "h", "i", "4"}, {"j", "k", "l", "5"},
            {"m", "n", "o", "6"}, {"p", "q", "r", "s", "7"},
            {"t", "u", "v", "8"}, {"w", "x", "y", "z", "9"},};

    /**
     * Multi-tap letter shown as composing text but not yet committed; null when there is none.
     */
    private String pendingLetter;

    // 存放输入的字符
    private Stack inputStack;
    private Stack predictStack;// 存放预测的字符
    /**
     * Filled by refreshComposing from the lexicon and read by updateCandidates, which may narrow
     * it to capitalized words.
     */
    private String[] candidateWords;
    /**
     * Registered in initialize as the listener for taps on the keyboard's text list.
     */
    private CandidateCallback candidateListener = new CandidateSelectHandler(
            this);

    /**
     * Posted by setPendingLetter with a one second delay and removed by commitPendingLetter.
     */
    private Runnable clearTask = new PendingClearTask(this);

    /**
     * Symbol list shown in the text list when nothing is composed; resetToIdle and predictAndShow
     * put it back.
     */
    private String[] symbolKeys;

    public NineKeyEnglishMode(Context context) {
        super(context);
        initialize();
    }

    /**
     * Order matters here. The stacks must exist before anything can push, and dictEnabled and
     * upperCase must be set before createSkbForEditor reads them to pick the toggle states.
     */
    private void initialize() {
        handler = new Handler();
        inputStack = new Stack();
        predictStack = new Stack();
        // 特殊符号
        symbolKeys = context3.getResources().getStringArray(
                R.array.skb_9_path_symbol_english);
        SundriesInfoPrefs prefs = SundriesInfoPrefs.getInstance(context3);
        // Every new instance starts with the dictionary off, in multi-tap mode.
        dictEnabled = false;// 默认关闭词库
        upperCase = prefs.isEnglishIsUpper();
        if (lexicon != null)
            lexicon.setInputMethod(6);
        ToggleStates keyboardEnglish = createSkbForEditor(inputBridge.getEditorInfo());
        inputView.setSkbContainerType(2);

        applySkb(keyboardEnglish);
        inputView.setSkbContainerTextList(symbolKeys);
        // Taps on list items go to CandidateSelectHandler, which either edits the composition or
        // commits the text.
        inputView.setSkbContainerTextListListener(candidateListener);
        //设置英文按钮的背景
        if (layoutConfig != null) {
            inputView.setSkbContainerLanguageKeyIcon(layoutConfig.getEnglishKeyIcon());
        }
    }

    @Override
    protected ToggleStates createSkbForEditor(EditorInfo editor) {
        ToggleStates sKeyboard = new ToggleStates(context3);
        sKeyboard.setQwerty(true);
        if (upperCase) {
            sKeyboard.setUpperCase(true);
            sKeyboard.addToggleState(R.string.skb_toggle_upper);
        } else {
            sKeyboard.setUpperCase(false);
            sKeyboard.addToggleState(R.string.skb_toggle_lower);
        }

        applyEnterAction(sKeyboard, editor);

        if (dictEnabled) {
            sKeyboard.addToggleState(R.string.skb_toggle_dict_on);
        }

        if (editor == null) {
            sKeyboard.setRowId(R.string.skb_row_id_en);
        } else {
            int variation = editor.inputType & InputType.TYPE_MASK_VARIATION;
            if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                sKeyboard.setRowId(R.string.skb_row_id_emailaddress);
            } else if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
                sKeyboard.setRowId(R.string.skb_row_id_uri);
            } else {
                sKeyboard.setRowId(R.string.skb_row_id_en);
            }
        }
        return sKeyboard;
    }

    @Override
    public void onCandidateAction(int i, View view,
                                  CandidateViewContainer container) {
        commitPendingLetter();//输入之前先清空拾取器
        super.onCandidateAction(i, view, container);
    }

    @Override
    public void onCandidateChosen(int i, String text, boolean isFinish) {
        composeText(text);
        commitText2(text);
        predictAndShow(text);
    }

    @Override
    protected void commitSoftKeyText(String text, SoftKey softKey) {
        // In input state, the top selected candidate and the currently highlighted candidate are
        // placed before the key text, so the composition and the key text are committed together.
        // The state then returns to idle.
        String result = null;
        if (inputState == InputState.STATE_INPUT) {
            String inputString = inputView.getCandidateContainerSelectedText();
            result = StringUtils.concat(getTopSelectedCandidate(), inputString);
        }
        commitText2(StringUtils.concat(result, text));
        resetToIdle();
    }

    @Override
    public boolean onSoftKey(SoftKey softKey, int keyCode) {
        if (!super.onSoftKey(softKey, keyCode)) {
            int softKeyCode = softKey.getKeyCode();
            if (KeyEvent.KEYCODE_DEL == softKeyCode) {// 删除软键盘事件
                if (dictEnabled) {// 词库打开的话
                    handleDelete();
                } else {
                    commitPendingLetter();// 清空拾取框
                    deleteBeforeCursor();
                }
            } else if (softKeyCode == KeyEvent.KEYCODE_ENTER) {// 回车键处理
                commitPendingLetter();
                sendChar('\n');
            } else if (-15 == softKeyCode) {// 大小写切换键
                commitPendingLetter();
                toggleCase();
            } else if (-17 == softKeyCode) {// 词库开关键
                commitPendingLetter();
                toggleDict();//切换词典键盘
            } else if (8 == softKeyCode) {// 输入数字键1

                commitPendingLetter();
                commitText2("1");
            } else if (softKeyCode >= -12 && softKeyCode <= -5) {
                // 点击9宫格键盘词库打开的情况下需要对输入的字符进行验证
                if (dictEnabled) {
                    // The composition length counts the selected candidate, the spell and the
                    // remaining digits. At 40 or more the key is rejected with a toast; for
                    // example, 39 characters still accept one key, reaching 40, and the next key
                    // is refused.
                    InputSpell entry = peekEntry();
                    String mergedInput = null;
                    if (entry != null) {
                        mergedInput = StringUtils.concatAll(
                                new String[]{entry.getSelectedCandidate(),
                                        entry.getSelectedSpell(),
                                        entry.getRemainInputString()});
                    }
                    int inputSize = mergedInput != null ? mergedInput.length()
                            : 0;
                    if (inputSize >= 40) {
                        showToast(context3.getString(R.string.inputStringMaxNum_prompt));
                        return true;
                    }
                }
                // With the dictionary off the length check is skipped, since only one pending
                // letter exists at a time.
                commitKeyLabel(softKey);
            } else if (softKeyCode == KeyEvent.KEYCODE_SPACE) {
                if (dictEnabled) {// 词库打开的状态
                    if (inputState == InputState.STATE_INPUT) {
                        // Space in input state commits the highlighted candidate and continues
                        // with predictions for it.
                        String candidate = inputView
                                .getCandidateContainerSelectedText();
                        this.commitAndPredict(candidate);// 提交并执行预测的程序
                    } else if (inputState == InputState.STATE_PREDICT
                            && imeSettings.isSpaceSelectPredict()) {// 词库打开的情况再进行预测
                        // 空格健相当于候选字中的首选字母
                        String candidate = inputView
                                .getCandidateContainerSelectedText();
                        commitText2(candidate);
                        this.predictAndShow(candidate);
                    } else {
                        // Any other dictionary-on state, including prediction with the space
                        // setting off, commits a plain space and leaves prediction.
                        commitText2(" ");
                        resetToIdle();
                    }
                } else {
                    // 词库关闭需要清空拾取框
                    commitPendingLetter();//清空输入拾取框
                    commitText2(" ");
                }
            }
        }
        return true;
    }

    @Override
    public boolean onSoftKeyLongPress(SoftKey softKey) {
        // Flushes the pending letter first. Returns false even when long-press text was committed.
        commitPendingLetter();//先清空输入拾取框
        if (!StringUtils.isEmpty(softKey.getTopLabel())) {//长按键有文本时直接提交
            commitText2(softKey.getTopLabel());
        }
        return false;
    }

    @Override
    public boolean dispatchKeyDown(int key, KeyEvent event) {
        return super.dispatchKeyDown(key, event);
    }

    @Override
    public boolean dispatchKeyUp(int i, KeyEvent keyEvent) {
        return super.dispatchKeyUp(i, keyEvent);
    }

    @Override
    protected int getSkbLayoutId() {
        return R.xml.skbl_english_9_path;
    }

    @Override
    protected void initPageIndex() {
        pageIndex = 0;
    }

    @Override
    protected void handlePickerDelete() {
        commitPendingLetter();
        deleteBeforeCursor();
    }

    @Override
    public void hideInputMethod() {
        // The pending letter is committed rather than dropped when the keyboard hides, which also
        // cancels its timer.
        commitPendingLetter();
        super.hideInputMethod();
    }

    @Override
    public SkbViewContainer createSkbViewContainer() {

        // Builds the container with the same toggle states, language icon, symbol list and
        // container type that initialize applies. A rebuilt view therefore matches the current
        // case and dictionary state.
        SkbViewContainer skb = new SkbViewContainer(context3);
        skb.loadFirstKeyboard(getSkbLayoutId());
        // The second layout is applied only when getBottomSkbLayoutId does not return -1.
        if (getBottomSkbLayoutId() != -1)
            skb.loadSecondKeyboard(getBottomSkbLayoutId());
        // A plain background color is set only when no custom skin is in use.
        if (!layoutConfig.isCustomSkin()) {
            skb.setBackgroundColor(layoutConfig.getBgColor(0));
        }
        skb.setToggleStates(createSkbForEditor(inputBridge.getEditorInfo()));
        skb.setLanguageKeyIcon(layoutConfig.getEnglishKeyIcon());
        skb.setTextList(symbolKeys);
        skb.setSkbContainerType(2);
        return skb;
    }

    @Override
    protected int getBottomSkbLayoutId() {
        return R.xml.skbl_english_9_path_bottom;
    }

    @Override
    public int getInputMode() {
        return 301989888;
    }

    @Override
    public boolean resetToIdle() {
        if (!super.resetToIdle()) {
            return false;
        }
        inputStack.removeAllElements();// 清除输入数据
        predictStack.removeAllElements();
        // Restores the symbol list that updateCandidates may have replaced with candidate words.
        inputView.setSkbContainerTextList(symbolKeys);
        return true;
    }

    @Override
    public void onRemoveCandidates() {
        // With more than one snapshot, removing candidates behaves like delete and steps back one
        // key; otherwise the whole composition is dropped.
        if (inputState == InputState.STATE_INPUT
                && inputStack.size() > 1) {
            handleDelete();
        } else {
            resetToIdle();
        }
    }

    @Override
    public void onExpandButtonClick() {
    }

    /**
     * Package-visible accessors used by CandidateSelectHandler; both return null when the stack is
     * empty.
     */
    final String getTopRemainInputString() {
        InputSpell entry = peekEntry();
        return entry == null ? null : entry.getRemainInputString();
    }

    final String getTopSelectedCandidate() {
        InputSpell entry = peekEntry();
        return entry == null ? null : entry.getSelectedCandidate();
    }

    private void popEntry() {
        // Pops the top snapshot, then keeps predictStack consistent with the new top. The stack is
        // cleared when the new top has no selected candidate. Its last element is dropped when
        // that candidate no longer contains it: candidate "hello" keeps a last prediction "hell"
        // but drops "world". Elements are cast to String.
        if (inputStack.size() > 0) {
            inputStack.pop();
            if (predictStack.size() > 0) {
                String result = getTopSelectedCandidate();
                if (StringUtils.isEmpty(result)) {//无上一个选择则直接清空栈
                    predictStack.removeAllElements();
                } else {
                    if (result.indexOf((String) predictStack.lastElement()) < 0) {//选择结果与预测字符串不匹配，则弹出栈
                        predictStack.pop();
                    }
                }

            }
        }
    }

    private int indexOfKey(String key, String[] keys) {
        // The key is lower-cased before comparing because pendingLetter may have been upper-cased,
        // while rows hold lower-case letters and a digit. Example: "Q" in the 7 row gives 1, and a
        // letter from another row gives -1.
        if (key != null && keys != null && keys.length > 0) {
            String lowerCaseKey = key.toLowerCase();
            for (int i = 0; i < keys.length; i++) {
                if (lowerCaseKey.equals(keys[i])) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Rewrites every textList entry. Character j follows the case of selectSpell at j where the
     * spell reaches, else of updatedWord at j, else stays as is. Example: spell "Ab", word "abC",
     * candidate "abc" gives "AbC". textList must already be filled; refreshComposing fills it
     * just before the call.
     */
    private void applyCase(String updatedWord, String selectSpell) {
        if (!StringUtils.isEmpty(updatedWord)) {
            for (int i = 0; i < textList.length; i++) {
                char[] tmpChars = textList[i].toCharArray();
                StringBuffer buffer = new StringBuffer();
                for (int j = 0; j < tmpChars.length; j++) {
                    if (!StringUtils.isEmpty(selectSpell) && j < selectSpell.length()) {
                        if (Character.isUpperCase(selectSpell.charAt(j))) {
                            buffer.append(Character.toUpperCase(tmpChars[j]));
                        } else {
                            buffer.append(Character.toLowerCase(tmpChars[j]));
                        }
                    } else if (j < updatedWord.length()) {
                        if (Character.isUpperCase(updatedWord.charAt(j))) {
                            buffer.append(Character.toUpperCase(tmpChars[j]));
                        } else {
                            buffer.append(Character.toLowerCase(tmpChars[j]));
                        }
                    } else {
                        buffer.append(tmpChars[j]);
                    }
                }
                textList[i] = buffer.toString();
            }
        }
    }

    /**
     * 词库打开的情况下把输入的字符保存
     *
     * @param selected      选择的候选字
     * @param option        选择的预测部分
     * @param input         输入剩余的字符
     * @param inputString   输入的字符
     * @param pen           显示的起始位置
     * @param allSelection  选择的全部音输
     * @param wordSelection 选择的全部字
     */
    final void pushEntry(String selected, String option, String input,
                         String inputString, int pen, String allSelection,
                         String wordSelection) {
        // Each entry is a complete snapshot of the composition, so popping the top restores the
        // state from before the last key or edit.
        InputSpell entry = new InputSpell();
        entry.setSelectedCandidate(selected);
        entry.setSelectedSpell(option);
        entry.setRemainInputString(input);
        entry.setInputString(inputString);
        entry.setDispFirstIndex(pen);
        entry.setSelectSpellAll(allSelection);
        entry.setSelectedWord(wordSelection);
        inputStack.push(entry);//压入输入栈
        // Every push refreshes the candidates and composing text from the new top.
        refreshComposing();
    }

    private void updateCandidates(List words, String updateWord, int length) {
        // Decides whether only capitalized candidate words are offered, using the case marker in
        // updateWord at index updateWord.length() - length. That is the marker of the first
        // remaining digit; with no remaining digits the last marker is used. Example: markers
        // "aAa" with two remaining digits read "A" at index 1, so only capitalized words stay. The
        // length guard keeps the index from going negative.
        boolean specialCase = false;
        if (!StringUtils.isEmpty(updateWord) && updateWord.length() >= length) {
            if (length == 0) {
                specialCase = !Character.isLowerCase(updateWord.charAt(updateWord
                        .length() - 1));
            } else {
                specialCase = !Character.isLowerCase(updateWord.charAt(updateWord
                        .length() - length));
            }
        }
        if (specialCase) {
            for (int i = 0; i < candidateWords.length; i++) {
                if (StringUtils.isCapitalized(candidateWords[i])) {

                    words.add(candidateWords[i]);
                }
            }
            // words arrives empty from refreshComposing, so the array holds only the capitalized
            // words.
            String[] array = (String[]) words.toArray(new String[words.size()]);
            inputView.setSkbContainerTextList(array);
        } else {

            inputView.setSkbContainerTextList(candidateWords);
        }
    }

    private ToggleStates createCaseKeyboard(EditorInfo editor) {
        // Flips upperCase and saves it before building the keyboard, so each call toggles the
        // case. Apart from that it builds the same toggle states as createSkbForEditor.
        ToggleStates skbPressHar = new ToggleStates(context3);
        skbPressHar.setQwerty(true);
        if (upperCase) {
            // 当前是大写状态，希望切换到小写状态
            upperCase = false;
            SundriesInfoPrefs.getInstance(context3).setEnglishIsUpper(upperCase);
            skbPressHar.setUpperCase(false);
            skbPressHar.addToggleState(R.string.skb_toggle_lower);
        } else {
            upperCase = true;
            SundriesInfoPrefs.getInstance(context3).setEnglishIsUpper(upperCase);
            skbPressHar.setUpperCase(true);
            skbPressHar.addToggleState(R.string.skb_toggle_upper);
        }
        applyEnterAction(skbPressHar, editor);
        if (dictEnabled) {
            skbPressHar.addToggleState(R.string.skb_toggle_dict_on);
        }
        if (editor == null) {
            skbPressHar.setRowId(R.string.skb_row_id_en);
        } else {
            int variation = editor.inputType & InputType.TYPE_MASK_VARIATION;
            if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                skbPressHar.setRowId(R.string.skb_row_id_emailaddress);
            } else if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
                skbPressHar.setRowId(R.string.skb_row_id_uri);
            } else {
                skbPressHar.setRowId(R.string.skb_row_id_en);
            }
        }
        return skbPressHar;
    }

    private String matchCase(String first, String second) {
        // Copies upper case from first onto second, position by position; positions that are lower
        // case in first keep second's character unchanged. Example: "aA" and "hi" give "hI".
        // second must be at least as long as first for the indexing to hold. If either string is
        // empty, second is returned.
        if (!StringUtils.isEmpty(first) && !StringUtils.isEmpty(second)) {
            char[] firstChars = first.toCharArray();
            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < firstChars.length; i++) {
                char[] secondChars = second.toCharArray();

                if (Character.isUpperCase(firstChars[i])) {
                    buffer.append(Character.toUpperCase(secondChars[i]));
                } else {
                    buffer.append(secondChars[i]);
                }
            }
            return buffer.toString();
        }
        return second;
    }

    /**
     * 切换词库开关并生成对应的键盘
     */
    private ToggleStates createDictKeyboard(EditorInfo editor) {
        ToggleStates skbPressHar = new ToggleStates(context3);
        skbPressHar.setQwerty(true);
        if (upperCase) {// 大写
            skbPressHar.setUpperCase(true);
            skbPressHar.addToggleState(R.string.skb_toggle_upper);
        } else {// 小写
            skbPressHar.setUpperCase(false);
            skbPressHar.addToggleState(R.string.skb_toggle_lower);
        }
        applyEnterAction(skbPressHar, editor);
        // Flips dictEnabled and saves it; the dictionary toggle state is added only when it
        // becomes true.
        if (dictEnabled) {
            // 词典打开的状态
            dictEnabled = false;
            SundriesInfoPrefs.getInstance(context3).setEnglishIsUseDict(dictEnabled);
        } else {
            // 词库关闭状态
            dictEnabled = true;
            SundriesInfoPrefs.getInstance(context3).setEnglishIsUseDict(dictEnabled);

            skbPressHar.addToggleState(R.string.skb_toggle_dict_on);
        }
        if (editor == null) {
            skbPressHar.setRowId(R.string.skb_row_id_en);
        } else {
            int variation = editor.inputType & InputType.TYPE_MASK_VARIATION;
            if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                skbPressHar.setRowId(R.string.skb_row_id_emailaddress);
            } else if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
                skbPressHar.setRowId(R.string.skb_row_id_uri);
            } else {
                skbPressHar.setRowId(R.string.skb_row_id_en);
            }
        }
        return skbPressHar;
    }

    private void commitKeyLabel(SoftKey softKey) {
        // Maps key codes -5 to -12 to digit labels 2 to 9 and their letter rows. Any other code
        // leaves keys null, and nothing happens.
        int code = softKey.getKeyCode();
        String label = null;
        String[] keys = null;
        switch (code) {
            case -12:
                label = "9";
                keys = keyLetters[7];
                break;
            case -11:
                label = "8";
                keys = keyLetters[6];
                break;
            case -10:
                label = "7";
                keys = keyLetters[5];
                break;
            case -9:
                label = "6";
                keys = keyLetters[4];
                break;
            case -8:
                label = "5";
                keys = keyLetters[3];
                break;
            case -7:
                label = "4";
                keys = keyLetters[2];
                break;
            case -6:
                label = "3";
                keys = keyLetters[1];
                break;
            case -5:
                label = "2";
                keys = keyLetters[0];
                break;
            default:
                break;
        }

        if (keys != null) {
            if (dictEnabled) {
                InputSpell inputSpell = peekEntry();
                if (inputSpell == null) {
                    // For the first key of a composition, the digit is both the remaining input
                    // and the whole input string, with one case marker.
                    pushEntry(null, null, label, label, -1, null,
                            getCaseMarker());
                } else {
                    // Later keys extend the top snapshot: the digit goes onto the remaining input
                    // and the input string, and a case marker onto the word, keeping one marker
                    // per digit.
                    String remainInputStr = StringUtils.concat(
                            inputSpell.getRemainInputString(), label);
                    String wordString = StringUtils.concat(
                            inputSpell.getSelectedWord(),
                            getCaseMarker());
                    String inputStr = StringUtils.concat(inputSpell.getInputString(),
                            label);

                    pushEntry(inputSpell.getSelectedCandidate(),
                            inputSpell.getSelectedSpell(), remainInputStr,
                            inputStr, -1, inputSpell.getSelectSpellAll(),
                            wordString);
                }

            }
            // 词库关闭
            else if (pendingLetter == null) {
                // Multi-tap with no pending letter starts at the row's first letter.
                setPendingLetter(keys[0]);
            } else {
                // 判断当前字符在 keys 里面的位置
                int index = indexOfKey(pendingLetter, keys);
                // Pressing the same key again advances to the next entry and wraps to the start,
                // so pending "b" on key 2 gives "c". A different key commits the pending letter
                // and starts its own row: pressing 3 with "b" pending commits "b" and shows "d".
                if (index != -1) {
                    int nextIndex = index + 1;
                    if (nextIndex >= keys.length) {
                        nextIndex = 0;
                    }
                    setPendingLetter(keys[nextIndex]);
                } else {
                    commitPendingLetter();//先清空输入拾取框
                    setPendingLetter(keys[0]);
                }

            }
        }
    }

    private void setPendingLetter(String letter) {
        // Ignores null or a repeat of the current letter. The earlier timer is cancelled so only
        // one delayed commit is queued, and each new letter restarts the one-second window.
        if (letter != null && !letter.equals(pendingLetter)) {
            handler.removeCallbacks(clearTask);
            if (upperCase) {
                letter = letter.toUpperCase();
            }
            pendingLetter = letter;
            setComposing(pendingLetter, 1);
            // 一秒后提交当前待定的字母
            handler.postDelayed(clearTask, 1000);
        }
    }

    /**
     * Prediction needs a lexicon, the prediction setting and non-empty text. Otherwise the
     * composition is reset.
     */
    private void predictAndShow(String text) {
        ImeSettings settings = ImeSettings.getInstance(context3);
        if (lexicon != null && settings.isPredict()
                && !StringUtils.isEmpty(text)) {
            textList = lexicon.getThinkVectorCandNode(text);
            if (textList != null && textList.length > 0) {
                inputView.showCandidateList(textList, false);//显示预测的结果
                // 若之前只是显示候选字模式切换为预测模式
                if (inputState != InputState.STATE_PREDICT) {
                    inputState = InputState.STATE_PREDICT;
                    inputStack.removeAllElements();// 清除输入数据
                    predictStack.removeAllElements();
                    pendingText = null;
                    inputView.setSkbContainerTextList(symbolKeys);//恢复符号列表
                    applySkb(createSkbForEditor(inputBridge.getEditorInfo()));
                }
            } else {
                resetToIdle();
            }

        } else {
            resetToIdle();
        }
    }

    private void commitAndPredict(String text) {
        commitText2(text);
        predictAndShow(text);
    }

    private String composeText(String text) {
        return lookupCorrection(text, null, null);
    }

    private String getCaseMarker() {
        // One marker is appended per key press, taken from the keyboard's current case;
        // updateCandidates and applyCase read these markers.
        return currentSkb.isUpperCase() ? "A" : "a";
    }

    final void commitPendingLetter() {
        // Cancelling first stops a queued clearTask from committing again later, and both branches
        // leave pendingLetter null. PendingClearTask calls this when the timer fires.
        handler.removeCallbacks(clearTask);
        if (pendingLetter != null && pendingLetter.length() > 0) {
            commitText2(pendingLetter);
            pendingLetter = null;
        } else {
            pendingLetter = null;
        }
    }

    final InputSpell peekEntry() {
        // Returns null while the stack is empty.
        if (inputStack != null && inputStack.size() > 0) {
            return (InputSpell) inputStack.lastElement();
        }
        return null;
    }

    private void refreshComposing() {
        String wordSelection;
        InputSpell entry = peekEntry();
        if (entry == null) {
            resetToIdle();
        } else {
            String selected = entry.getSelectedCandidate();
            String option = entry.getSelectedSpell();
            String input = entry.getRemainInputString();
            wordSelection = entry.getSelectedWord();
            // With neither a spell nor remaining digits there is nothing to show, so the
            // composition is reset.
            if (StringUtils.isEmpty(option) && StringUtils.isEmpty(input)) {
                resetToIdle();
            } else {
                if (lexicon == null) {
                    resetToIdle();
                } else {
                    // The lexicon gets the lower-cased spell and the raw digits. Case is restored
                    // afterwards from the stored markers by matchCase and applyCase.
                    String selectSpell = option != null ? option
                            .toLowerCase() : null;
                    textList = lexicon.querySelect(selectSpell, input);
                    String updatedWord = matchCase(wordSelection,
                            lexicon.getCandSplit());//匹配大小写
                    applyCase(wordSelection, option);
                    if (option != null) {
                        // pendingText is the part of the case-matched word beyond the chosen
                        // spell: spell "he" and word "hello" give "llo".
                        pendingText = updatedWord.substring(option.length());
                    } else {
                        pendingText = updatedWord;
                    }

                    // predictionOnly is true when no spell has been chosen yet.
                    boolean predictionOnly = option == null
                            || option.length() <= 0;
                    inputView.showCandidates(selected, option, pendingText, textList,
                            predictionOnly, entry.getDispFirstIndex(), false);

                    List words = new ArrayList();
                    candidateWords = lexicon.getFirst9GPyParse();

                    updateCandidates(words, wordSelection,
                            input != null ? input.length() : 0);
                    // The keyboard is rebuilt only on the transition into input state.
                    if (inputState != InputState.STATE_INPUT) {
                        inputState = InputState.STATE_INPUT;
                        applySkb(createSkbForEditor(inputBridge.getEditorInfo()));
                    }
                }

            }
        }
    }

    private void toggleDict() {
        // Resets first so a composition built in one mode is not carried into the other.
        resetToIdle();
        applySkb(createDictKeyboard(inputBridge.getEditorInfo()));
    }

    private void toggleCase() {
        // No reset here: the caller has already committed the pending letter, and a composition
        // keeps going in the new case.
        applySkb(createCaseKeyboard(inputBridge.getEditorInfo()));
    }

    private void handleDelete() {
        // In input state with a single snapshot left, the last key is being removed, so the
        // composition ends. In prediction, delete only leaves prediction. When idle, it deletes
        // before the cursor.
        if (inputState == InputState.STATE_INPUT) {
            if (inputStack.size() > 1) {
                popEntry();
                refreshComposing();
            } else {
                resetToIdle();
            }
        } else if (inputState == InputState.STATE_PREDICT) {
            resetToIdle();
        } else {
            deleteBeforeCursor();
        }
    }
}
