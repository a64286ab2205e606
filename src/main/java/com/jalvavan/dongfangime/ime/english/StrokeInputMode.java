/*
 * Controller that shows the keyboard from layout skbl_bihua with container type 2 and handles only
 * the Enter key itself. Other keys go to the base controller, and the candidate, expand,
 * long-press and picker-delete callbacks do nothing. Its toggle states fix lower case, apply the
 * editor's enter action and pick a row id from the input type variation. The view container is
 * created bare, without the layout loading that NineKeyEnglishMode performs.
 */
package com.jalvavan.dongfangime.ime.english;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.view.SkbViewContainer;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.ToggleStates;

public class StrokeInputMode extends ImeBaseController {

    public StrokeInputMode(Context context) {
        super(context);
        initialize();// 初始化界面
    }

    private void initialize() {
        // Toggle states are built from the current editor and applied before the keyboard is
        // shown.
        ToggleStates softKeyboard = createSkbForEditor(inputBridge.getEditorInfo());
        inputView.setSkbContainerType(2);
        applySkb(softKeyboard);
    }

    @Override
    protected ToggleStates createSkbForEditor(EditorInfo editor) {
        ToggleStates sKeyboard = new ToggleStates(context3);
        sKeyboard.setQwerty(true);
        sKeyboard.setUpperCase(false);

        applyEnterAction(sKeyboard, editor);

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

    /**
     * Candidate removal, the expand button and candidate choice are all ignored in this mode.
     */
    @Override
    public void onRemoveCandidates() {
    }

    @Override
    public void onExpandButtonClick() {
    }

    @Override
    public void onCandidateChosen(int i, String text, boolean isFinish) {// 选中候选字回调函数
    }

    @Override
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {// 键盘点点下去的处理
        return super.dispatchKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {// 按压弹起后的处理
        return super.dispatchKeyUp(keyCode, event);
    }

    @Override
    public boolean onSoftKeyLongPress(SoftKey softKey) {// 长按处理
        return false;
    }

    @Override
    public boolean onSoftKey(SoftKey softKey, int modifiers) {
        if (!super.onSoftKey(softKey, modifiers) && softKey.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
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
        }
        return true;
    }

    @Override
    public int getInputMode() {
        return 620756992;
    }

    @Override
    protected int getSkbLayoutId() {
        return R.xml.skbl_bihua;
    }

    @Override
    protected void initPageIndex() {
        pageIndex = 0;
    }

    @Override
    protected void handlePickerDelete() {

    }

    @Override
    public SkbViewContainer createSkbViewContainer() {

        SkbViewContainer skb = new SkbViewContainer(context3);
        return skb;
    }

}
