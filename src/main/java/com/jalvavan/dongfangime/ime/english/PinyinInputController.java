/*
 * Drives nine-key pinyin input: digit keys 2 to 9 build a digit string, the lexicon turns it into
 * Chinese candidates and spelling choices, and chosen words are committed to the editor and
 * followed by predictions. Each digit or partial pick pushes a full InputSpell snapshot onto
 * entryStack and updateCandidateView redraws from the top one, so backspace just pops back to the
 * previous snapshot. The controller moves between idle, input and predict states, and keyboard
 * rows are rebuilt only when the state changes. CandidateClickListener and CandidateListUpdater
 * work through the package-visible fields and methods here.
 */
package com.jalvavan.dongfangime.ime.english;

import android.content.Context;
import android.text.InputType;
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
import com.jalvavan.dongfangime.ime.widget.CandidateCallback;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.ToggleStates;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.utils.CharUtils;

import java.util.Stack;

/**
 * 九键拼音输入控制器
 */
public class PinyinInputController  extends ImeBaseController{

    /**
     * Field initializers run before initController, so both listeners already exist when it
     * registers them.
     */
    public PinyinInputController(Context context){
        super(context);
        initController();
    }

    /**
     * Snapshots of input progress; the top is the current state and an empty stack means nothing
     * is being composed.
     */
    private Stack<InputSpell> entryStack;
    /**
     * Words picked for part of the input, oldest first, passed to lookupCorrection as history and
     * trimmed by popEntry.
     */
    private Stack<String> selectedTextStack;
    private String[] candidateTexts;
    /**
     * Spelling list shown when not composing, loaded from resources once.
     */
    private String[] defaultTexts;
    private TypeRecordManager commitRecorder;//用于保存用户输入处理
    private CloudSearchManager cloudSearch;//九键输入搜索
	/**
	 * Set by CandidateListUpdater from a cloud result and read when committing to report that word
	 * to the lexicon.
	 */
	String previousSpell; // 选择候选词的编码
	String previousWord; // 选择候选词
	boolean multiCandidate; // 拼写后多个候选词标记
	// 候选词选择监听器
	private CandidateCallback candidateClickListener = new CandidateClickListener(
	        this);

	/**
	 * Receives cloud search results once registered with cloudSearch in initController.
	 */
	private SearchCallback spellChangeListener = new CandidateListUpdater(this);

    private String getTopSelectSpellAll() {
        InputSpell inputSpell = getTopEntry();
        return (inputSpell == null) ? null : inputSpell.getSelectSpellAll();
    }

    private String getTopInputString() {
        InputSpell inputSpell = getTopEntry();
        return (inputSpell == null) ? null : inputSpell.getInputString();
    }


    final InputSpell getTopEntry() {
        InputSpell inputSpell = null;
        if (entryStack != null && entryStack.size() > 0) {
            inputSpell = (InputSpell) entryStack.lastElement();
        }

        return inputSpell;
    }

	/**
	 * Partial picks become new entries; full picks are committed, recorded and followed by
	 * predictions.
	 */
	private void commitCandidate(String candidateStr, int index, boolean isPrediction) {
		// A delayed pick at index 0 is recorded as a cloud candidate under previousSpell, then
		// committed by the common tail below.
		if (isPrediction && index == 0) {
			// marked as commit record
			lexicon.selectCloudCand(previousSpell, candidateStr);
		} else if (inputState == InputState.STATE_INPUT) {
			// Text returned here means the pick covers only part of the input: it is pushed as a
			// new entry with an apostrophe-terminated spelling and nothing is committed.
			String selectedText = getCandidateWithHistory(candidateStr);
			if (selectedText != null) {
				String selectSpell = selectedText;
				if (!selectSpell.endsWith("'")) {
					selectSpell = selectSpell + "'";
				}
				updateSelectionState(candidateStr, selectedText, selectSpell);
				return;
			}

			String selectedCandidate = getTopSelectedCandidate();
			if (!StringUtils.isEmpty(selectedCandidate)) {
				// The final commit joins earlier partial picks with this one, and the record
				// stores it with the full digit input.
				candidateStr = selectedCandidate + candidateStr;
			}
			commitRecorder.saveRecord(candidateStr, getTopInputString(), AppCommitMode.PINYIN);
		} else {
			// Outside input state there is no digit history, so the candidate's pinyin from the
			// lexicon is used with an empty history.
			String selectedText = lexicon.getSelectCandPinYin(candidateStr);
			lookupCorrection(candidateStr, new String[0], selectedText);
		}
		commitText2(candidateStr);
		clearState();
		// clearState runs first so refreshPredictions starts from empty stacks.
		refreshPredictions(candidateStr);
	}

	/**
	 * Receives the chosen word, the spelling it matched, and that spelling with a trailing
	 * apostrophe, which is appended to the accumulated spelling so segments stay separated.
	 * Remaining spelling and digits are trimmed by what the pick consumed, one digit per spelled
	 * letter.
	 */
	private void updateSelectionState(String localCandidate, String selectedSpell, String selectedCandidate) {
		String inputString = null;

		if (!StringUtils.isEmpty(localCandidate)
				&& !StringUtils.isEmpty(selectedSpell) && !StringUtils.isEmpty(selectedCandidate)) {
			InputSpell top = getTopEntry();
			if (top == null) {
				logWarning("selectedCandidatePushStack inputSpell == null");
				return;
			}
			String selectSpellAll = StringUtils.concat(top.getSelectSpellAll(), selectedCandidate);
			String selectedCandidate2 = StringUtils.concat(top.getSelectedCandidate(), localCandidate);
			String remainSelectSpell = top.getSelectedSpell();
			String remainInputString = top.getRemainInputString();

			// With no spelling selected, one digit is dropped per letter of the match, e.g.
			// remaining "64426" and spelling "ni" leave "426"; nothing left gives null.
			if (StringUtils.isEmpty(remainSelectSpell)) {
				String selectedCandidateClean = selectedSpell.replaceAll("'", "");
				if (!StringUtils.isEmpty(remainInputString)
						&& remainInputString.length() > selectedCandidateClean.length()) {
					inputString = remainInputString.substring(selectedCandidateClean.length());
				}
			} else if (remainSelectSpell.length() >= selectedSpell.length()) {
				// The selected spelling covers the pick: equal length consumes it all, a longer
				// one keeps the rest after the separator, e.g. "ni'hao" minus "ni" leaves "hao".
				if (remainSelectSpell.length() == selectedSpell.length()) {
					inputString = remainInputString;
					remainSelectSpell = null;
				} else {
					inputString = remainInputString;
					remainSelectSpell = remainSelectSpell.substring(selectedSpell.length() + 1);
				}
			} else {
				// The pick runs past the selected spelling into digits: the overlap is cut and the
				// rest is counted in digits, e.g. selected "ni" and pick "ni'hao" drop three
				// digits.
				String selectedCandidateClean = selectedSpell.substring(remainSelectSpell.length()).replaceAll("'", "");
				if (!StringUtils.isEmpty(remainInputString)
						&& remainInputString.length() > selectedCandidateClean.length()) {
					inputString = remainInputString.substring(selectedCandidateClean.length());
					remainSelectSpell = null;
				} else {
					remainSelectSpell = null;
				}
			}
			// Display starts after the previously chosen text, that is the accumulated candidate
			// minus this word.
			int dispFirstIndex = selectedCandidate2.length() - localCandidate.length();
			pushEntry(selectedCandidate2, remainSelectSpell, inputString, top.getInputString(), dispFirstIndex, selectSpellAll);
			selectedTextStack.push(localCandidate);
		}

	}

    /**
     * Each entry is a new snapshot; the push must come before updateCandidateView, which reads the
     * top entry.
     */
    final void pushEntry(String selectedCandidate,
                                    String selectedSpell,
                                    String remainInputString,
                                    String inputString,
                                    int dispFirstIndex,
                                    String selectSpellAll) {
        InputSpell inputSpell = new InputSpell();

        inputSpell.setSelectedCandidate(selectedCandidate);
        inputSpell.setSelectedSpell(selectedSpell);
        inputSpell.setRemainInputString(remainInputString);
        inputSpell.setInputString(inputString);
        inputSpell.setDispFirstIndex(dispFirstIndex);
        inputSpell.setSelectSpellAll(selectSpellAll);

        entryStack.push(inputSpell);
        updateCandidateView();
    }
    
    private void pushDigit(SoftKey softKey) {
        String numberStr = null;
        // Key codes -12 to -5 map to digits 9 to 2; any other code pushes nothing.
        switch (softKey.getKeyCode()) {
        case -12:
            numberStr = "9";
            break;
        case -11:
            numberStr = "8";
            break;
        case -10:
            numberStr = "7";
            break;
        case -9:
            numberStr = "6";
            break;
        case -8:
            numberStr = "5";
            break;
        case -7:
            numberStr = "4";
            break;
        case -6:
            numberStr = "3";
            break;
        case -5:
            numberStr = "2";
            break;
        default:
            break;
        }
        if (numberStr != null) {
            InputSpell topEntry = getTopEntry();

            // The first digit starts both the remaining and the full input; later digits are
            // appended to both while earlier selections carry over.
            if (topEntry == null) {
                pushEntry(null, null, numberStr, numberStr, -1,
                        null);
            } else {
                String remainInputString = topEntry.getRemainInputString();
                remainInputString = StringUtils.concat(remainInputString, numberStr);

                String inputString = topEntry.getInputString();
                inputString = StringUtils.concat(inputString, numberStr);

                pushEntry(topEntry.getSelectedCandidate(),
                        topEntry.getSelectedSpell(), remainInputString,
                        inputString, -1, topEntry.getSelectSpellAll());
            }
        }
    }

	/**
	 * Committing the word injected by cloud search flags it as a prediction at index 0 so
	 * commitCandidate reports it to the lexicon.
	 */
	private void commitSpellCandidate(String candidateStr) {
		if (!StringUtils.isEmpty(previousWord) && candidateStr.equals(previousWord)) {
			commitCandidate(candidateStr, 0, true);
		} else {
			commitCandidate(candidateStr, 0, false);
		}
	}

	/**
	 * Resets through resetToIdle when there is no lexicon, prediction is off, the text is
	 * empty, or there are no predictions. The stacks, pendingText and keyboard are reset only on
	 * the transition into predict state.
	 */
	private void refreshPredictions(String localWordStock) {
		ImeSettings mSettings = ImeSettings.getInstance(context3);

		if (lexicon == null || !(mSettings.isPredict())
				|| StringUtils.isEmpty(localWordStock)) {
			resetToIdle();
			return;
		}

		// Predictions for the committed text replace the candidate list.
		textList = lexicon.getThinkVectorCandNode(localWordStock);
		if (textList == null || textList.length <= 0) {
			resetToIdle();
		} else {
			inputView.showCandidateList(textList, false);
			if (inputState != InputState.STATE_PREDICT) {
				inputState = InputState.STATE_PREDICT;
				entryStack.removeAllElements();
				selectedTextStack.removeAllElements();
				pendingText = null;
				inputView.setSkbContainerTextList(defaultTexts);
				ToggleStates skb = createSkbForEditor(inputBridge.getEditorInfo());
				applySkb(skb);
			}
		}
	}
    
    /**
     * History goes oldest first; an absent accumulated spelling is sent as an empty string.
     */
    private String getCandidateWithHistory(String separateCandidate) {
        String selectedText = null;

        String[] selectedTextArray = new String[selectedTextStack.size()];
        selectedTextStack.toArray(selectedTextArray);

        String localWordStock = getTopSelectSpellAll();
        if (!StringUtils.isEmpty(localWordStock)) {
            localWordStock = localWordStock.substring(0, localWordStock.length());
        }
        selectedText = lookupCorrection(separateCandidate, selectedTextArray,
                localWordStock == null ? "" : localWordStock);

        return selectedText;
    };
    
    /**
     * Lexicon setup is skipped when it is null; defaultTexts must be loaded before the view
     * receives them.
     */
    private void initController() {
    	entryStack = new Stack<InputSpell>();
        selectedTextStack = new Stack<String>();
        
        commitRecorder = TypeRecordManager.getInstance(context3);
        
        cloudSearch = CloudSearchManager.getInstance(context3);
        cloudSearch.setCallback(spellChangeListener);
        
        //根据输入法模糊音设置，调整模糊音选项
		if (lexicon != null) {
			lexicon.setInputMethod(2);
			lexicon.setFuzzyConfig(imeSettings.getFuzzyPinyinNames());	
			lexicon.setErrorCorrect(imeSettings.isErrorCorrect());			
		}
        
    	defaultTexts = context3.getResources().getStringArray(R.array.skb_9_path_symbol_chinese);
    	
    	ToggleStates skb = createSkbForEditor(inputBridge.getEditorInfo());
		inputView.setSkbContainerType(2);
		applySkb(skb);
        inputView.setSkbContainerTextList(defaultTexts);
        inputView.setSkbContainerTextListListener(this.candidateClickListener);
		if(layoutConfig!=null){
			inputView.setSkbContainerLanguageKeyIcon(layoutConfig.getChineseKeyIcon());
		}
		
    }
    
    /**
     * Rebuilds candidates from the top entry, falling back to idle when there is no entry, nothing
     * left to spell, or no lexicon.
     */
    private void updateCandidateView() {
        cloudSearch.stopNineKeySearch();
        multiCandidate = false;

        InputSpell topEntry = getTopEntry();
        if (topEntry == null) {
            resetToIdle();
            return;
        }

        if (StringUtils.isEmpty(topEntry.getSelectedSpell())
                && StringUtils.isEmpty(topEntry.getRemainInputString())) {
            resetToIdle();
            return;
        }

        if (lexicon == null) {
            resetToIdle();
            return;
        }

        String selectedCandidate = topEntry.getSelectedCandidate();
        String selectedSpell = topEntry.getSelectedSpell();
        String remainInputString = topEntry.getRemainInputString();

        String inputString = topEntry.getInputString();
        // Cloud search runs only before any selection and for more than four digits, e.g. "64426"
        // but not "6442".
        if (StringUtils.isEmpty(selectedCandidate) && StringUtils.isEmpty(selectedSpell) && inputString != null && inputString.length() > 4) {
            cloudSearch.searchNineKey(inputString);
        }

        textList = lexicon.querySelect(selectedSpell,
                remainInputString);

        // pendingText is the first ';'-separated parse with the selected spelling stripped from
        // its front, e.g. selected "ni" and parse "ni'hao" give "'hao".
        String candSplit = lexicon.getCandSplit();
        logInfo("candSplit = " + candSplit);
        String[] candSplitArray = candSplit.split(";");
        if (selectedSpell != null && candSplitArray[0].indexOf(selectedSpell) == 0) {
            pendingText = candSplitArray[0].substring(selectedSpell.length());
        } else {
            pendingText = candSplitArray[0];
        }

        // remindEnd is true while no spelling has been selected yet.
        boolean remindEnd = selectedSpell == null || selectedSpell.length() <= 0;
        if (pendingText.contains(";") && !StringUtils.isEmpty(CharUtils.filterChars(textList[0]))) {
            multiCandidate = true;
        }

        inputView.showCandidates(selectedCandidate, selectedSpell, pendingText, textList, remindEnd,
                topEntry.getDispFirstIndex(), false);

        // Spelling choices for the keyboard list come from the same lexicon query.
        candidateTexts = lexicon.getFirst9GPyParse();
        inputView.setSkbContainerTextList(candidateTexts);
        // Keyboard rows are rebuilt only on entering input state.
        if (inputState != InputState.STATE_INPUT) {
            inputState = InputState.STATE_INPUT;
            ToggleStates skb = createSkbForEditor(inputBridge.getEditorInfo());
            applySkb(skb);
        }
    }
    
    private void handleBackspace() {
        if (inputState == InputState.STATE_INPUT) {
            // One entry left means its only digit is being deleted, so input ends.
            if (entryStack.size() > 1) {
                popEntry();
                updateCandidateView();
            } else {
                resetToIdle();
            }
        } else if (inputState == InputState.STATE_PREDICT) {

            resetToIdle();
        } else {
            // In idle state backspace deletes text in the editor.
            deleteBeforeCursor();
        }
    }
    
    /**
     * Leaves inputState and previousSpell as they are; the caller decides the next state.
     */
    private void clearState() {
    	composingText = null;
    	previousWord = null;
        entryStack.removeAllElements();
        selectedTextStack.removeAllElements();
    }
    
    private void popEntry() {
        if (entryStack.size() > 0) {
            entryStack.pop();
            // After a pop, history no longer matched by the new top's candidate is dropped: all of
            // it when nothing is chosen, otherwise at most the last word.
            if (selectedTextStack.size() > 0) {
                String selectedCandidate = getTopSelectedCandidate();
                if (StringUtils.isEmpty(selectedCandidate)) {
                    selectedTextStack.removeAllElements();
                } else if (selectedCandidate.indexOf(selectedTextStack.lastElement()) < 0) {
                    selectedTextStack.pop();
                }
            }
        }
    }
    
    final String getTopRemainInputString() {
        InputSpell inputSpell = getTopEntry();
        return (inputSpell == null) ? null : inputSpell.getRemainInputString();
    }

    private String getTopSelectedSpell() {
        InputSpell inputSpell = getTopEntry();
        return (inputSpell == null) ? null : inputSpell.getSelectedSpell();
    }

    final String getTopSelectedCandidate() {
        InputSpell inputSpell = getTopEntry();
        return (inputSpell == null) ? null : inputSpell.getSelectedCandidate();
    }
    
    @Override
    protected ToggleStates createSkbForEditor(EditorInfo editorInfo) {
    	ToggleStates keyboard = new ToggleStates(context3);
        keyboard.setQwerty(true);
        keyboard.setUpperCase(false);

        applyEnterAction(keyboard, editorInfo);

        // The row follows the field's input variation; a missing EditorInfo uses the English row.
        if (editorInfo == null) {
            keyboard.setRowId(R.string.skb_row_id_en);
        } else {
            int variation = editorInfo.inputType & InputType.TYPE_MASK_VARIATION;
            if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                keyboard.setRowId(R.string.skb_row_id_emailaddress);
            } else if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
                keyboard.setRowId(R.string.skb_row_id_uri);
            } else {
                keyboard.setRowId(R.string.skb_row_id_en);
            }
        }

        return keyboard;
    }
    
    @Override
    public void onCandidateChosen(final int index, final String labelText, final boolean delayed) {
    	logInfo("candidateStr = " + labelText);
        // The delayed flag is passed on as the prediction flag.
        commitCandidate(labelText, index, delayed);
    }

    @Override
    public void onEntityEvent(final WordGroup wordGroup) {
        if (wordGroup != null) {
            commitText2(wordGroup.getWordGroup());
            if (lexicon != null) {
                // The word group's spell and text are reported to the lexicon after the commit.
                lexicon.selectCloudCand(wordGroup.getSpell(), wordGroup.getWordGroup());
            }
            resetToIdle();
        }

    }

	@Override
	protected void commitSoftKeyText(final String key, final SoftKey sk) {
		String selectString = null;
		if (inputState == InputState.STATE_INPUT) {
			// In input state the key is committed after earlier picks and the highlighted
			// candidate; outside it selectString stays null.
			String selectedCandidate = inputView.getCandidateContainerSelectedText();
			selectString = StringUtils.concat(getTopSelectedCandidate(), selectedCandidate);
		}

		// The cloud word is reported only when it appears in the committed selection.
		if (!StringUtils.isEmpty(previousSpell)
				&& !StringUtils.isEmpty(previousWord)
				&& !StringUtils.isEmpty(previousWord)
				&& !StringUtils.isEmpty(selectString)
				&& selectString.indexOf(previousWord) != -1) {
			lexicon.selectCloudCand(previousSpell, previousWord);

		}

		String str = StringUtils.concat(selectString, key);
		commitText2(str);
		resetToIdle();
	}
    
	@Override
	public boolean dispatchKeyDown(final int keyCode, final KeyEvent event) {
		return super.dispatchKeyDown(keyCode, event);
	}

    @Override
    public boolean onSoftKey(final SoftKey sk, final int repeatCount) {

        if (super.onSoftKey(sk, repeatCount)) {
            return true;

        }

        int code = sk.getKeyCode();

        if (KeyEvent.KEYCODE_DEL == code) {
            handleBackspace();

        }else if (code == KeyEvent.KEYCODE_ENTER) {// 完成后提交文本到编辑区
            // 如果待输入字符串不为空，则提交到编辑框，其否则如果用户有输入行为则提交给编辑框，否则发送回车给编辑框
            if (isEnterActionEnabled()) {
                if (inputState == InputState.STATE_INPUT) {
                    // Enter in input state commits chosen words plus the raw spelling, with
                    // apostrophes removed.
                    String remindString = StringUtils.concat(getTopSelectedCandidate(), getTopSelectedSpell());
                    remindString = StringUtils.concat(remindString, pendingText);
                    remindString = remindString.replaceAll("'", "");
                    commitText2(remindString);
                } else {
                    sendChar('\n');
                }
            } else {
                sendChar('\n');
            }
            resetToIdle();
        } else if (code == KeyEvent.KEYCODE_SPACE) {// 空格
            if (inputState == InputState.STATE_INPUT) {
                commitSpellCandidate(inputView.getCandidateContainerSelectedText());

            } else {
                if (inputState == InputState.STATE_PREDICT) {
                    // With space-selects-prediction on, the highlighted prediction is committed
                    // and new predictions follow from it.
                    if (imeSettings.isSpaceSelectPredict()) {
                        String selectedCandidate = inputView.getCandidateContainerSelectedText();
                        commitText2(selectedCandidate);
                        refreshPredictions(selectedCandidate);
                    } else {
                        commitText2(" ");
                        resetToIdle();
                    }
                } else {
                    commitText2(" ");
                    resetToIdle();
                }

            }
        } else {
            if (code >= -12 && code <= -5) { // 2~9
                InputSpell inputSpell = getTopEntry();
                String textString = null;
                if (inputSpell != null) {
                    textString = StringUtils.concatAll(new String[] {
                            inputSpell.getSelectedCandidate(),
                            inputSpell.getSelectedSpell(),
                            inputSpell.getRemainInputString() });
                }
                int textStringLength = textString == null ? 0
                        : textString.length();

                // Caps of 40 characters of combined input and 16 characters of the first candidate
                // show a prompt instead of adding the digit.
                if (textStringLength >= 40) {
                    showToast(context3.getString(R.string.inputStringMaxNum_prompt));

                } else {
                    if (textList != null && textList.length > 0
                            && textList[0] != null) {
                        int candidateStringLength = textList[0].length();
                        if (candidateStringLength >= 16) {
                            showToast(context3.getString(R.string.inputStringMaxNum_prompt_two));
                        } else {
                            pushDigit(sk);
                        }

                    } else {
                        pushDigit(sk);
                    }
                }
            }
        }

        return true;
    }

    @Override
    public boolean dispatchKeyUp(final int keyCode, final KeyEvent event) {

        return super.dispatchKeyUp(keyCode, event);
    }

    @Override
    public boolean onSoftKeyLongPress(final SoftKey sk) {
        // Long press commits the key's top label and returns false.
        if (!StringUtils.isEmpty(sk.getTopLabel())) {
            commitText2(sk.getTopLabel());
        }
        return false;
    }

	@Override
	public int getInputMode() {
		return 570425344;
	}

	@Override
	protected int getSkbLayoutId() {
		return R.xml.skbl_pinyin_9_path;
	}

	@Override
	protected void initPageIndex() {
        pageIndex = 0;
	}

	@Override
	protected void handlePickerDelete() {
		handleBackspace();
	}

	@Override
	public SkbViewContainer createSkbViewContainer() {
		SkbViewContainer container = new SkbViewContainer(context3);
		container.loadFirstKeyboard(getSkbLayoutId());
		// A bottom layout is loaded unless the id is -1, and the background colour is set only
		// without a custom skin.
		if(getBottomSkbLayoutId()!=-1){
			container.loadSecondKeyboard(getBottomSkbLayoutId());
		}
		if(!layoutConfig.isCustomSkin()){
			container.setBackgroundColor(layoutConfig.getBgColor(0));
		}
		ToggleStates skb = createSkbForEditor(inputBridge.getEditorInfo());
		container.setToggleStates(skb);
		container.setLanguageKeyIcon(layoutConfig.getChineseKeyIcon());
		container.setTextList(defaultTexts);
    	container.setSkbContainerType(2);
		return container;
	}

	@Override
	protected int getBottomSkbLayoutId() {
		return R.xml.skbl_pinyin_9_path_bottom;
	}

	@Override
	public void dismissAndReset() {
		super.dismissAndReset();
	
	}

	@Override
	public boolean resetToIdle() {
		// Stacks and default texts are reset only when the base reset returns true.
		boolean isEn = super.resetToIdle();
		if (!isEn) {
			return false;
		} else {
			entryStack.removeAllElements();
			selectedTextStack.removeAllElements();
			inputView.setSkbContainerTextList(defaultTexts);
			return true;
		}
	}

    @Override
    public void onRemoveCandidates() {
        // Clearing candidates steps back one entry while more than one remains; otherwise input
        // ends.
        if (inputState == InputState.STATE_INPUT && entryStack.size() > 1) {
            handleBackspace();
        } else {
            resetToIdle();
        }

    }
    
    @Override
    public void onExpandButtonClick() {
    	resetToIdle();
    }

}
