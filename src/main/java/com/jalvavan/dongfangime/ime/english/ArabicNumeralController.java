/*
 * Numeric soft-keyboard controller built on ImeBaseController. The constructor loads a
 * string-array resource of symbols, builds and applies a lowercase qwerty toggle state, and hands
 * the symbols to the input view's skb container. Picks from that list come back through
 * SymbolListAdapter and are committed as text. Soft keys the base class returns false for are
 * mapped here: delete, enter, space and the digit key codes 0 to 9. The layout ids, page index and
 * mode value are fixed constants.
 */
package com.jalvavan.dongfangime.ime.english;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.ime.view.SkbViewContainer;
import com.jalvavan.dongfangime.ime.widget.CandidateCallback;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.SoftKey;
import com.jalvavan.dongfangime.ime.widget.softkeyboardview.ToggleStates;

public class ArabicNumeralController extends ImeBaseController {

    /**
     * Loaded once in initSymbolKeyboard and passed to the input view as its text list; not changed
     * afterwards.
     */
    private String[] numberSymbols;

    public ArabicNumeralController(Context context) {
        super(context);
        // Runs after the base constructor, so inputView and inputBridge are already set. Field
        // initializers, including symbolListener, run after super(context) and before this line,
        // so the listener registered in initSymbolKeyboard is not null.
        initSymbolKeyboard();
    }

    @Override
    protected ToggleStates createSkbForEditor(EditorInfo editorInfo) {

        // Builds a new toggle state on every call: qwerty and lowercase first, then any
        // enter-action toggle from applyEnterAction, then exactly one row id.
        ToggleStates skb = new ToggleStates(context3);
        skb.setQwerty(true);
        skb.setUpperCase(false);

        applyEnterAction(skb, editorInfo);

        if (null == editorInfo) {
            skb.setRowId(R.string.skb_row_id_en);
        } else {
            // Only the variation bits are compared. An email-address field gets the email row, a
            // URI field gets the URI row, and every other variation gets the same default row as a
            // null editor.
            int maskVariation = editorInfo.inputType
                    & InputType.TYPE_MASK_VARIATION;
            if (maskVariation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                skb.setRowId(R.string.skb_row_id_emailaddress);
            } else if (maskVariation == InputType.TYPE_TEXT_VARIATION_URI) {
                skb.setRowId(R.string.skb_row_id_uri);
            } else {
                skb.setRowId(R.string.skb_row_id_en);
            }
        }
        return skb;
    }

    private void initSymbolKeyboard() {
        numberSymbols = context3.getResources()
                .getStringArray(R.array.skb_9_path_symbol_arabic_num);
        // The state is built for the bridge's current editor. Container type 2 is set before
        // applySkb, which then reads the container's current toggle state back into currentSkb.
        ToggleStates skb = createSkbForEditor(inputBridge
                .getEditorInfo());
        inputView.setSkbContainerType(2);
        applySkb(skb);
        inputView.setSkbContainerTextList(numberSymbols);
        inputView.setSkbContainerTextListListener(symbolListener);
    }

    /**
     * Routes edits from the symbol list to commitText2 without resetting the input state.
     */
    private CandidateCallback symbolListener = new SymbolListAdapter(this);

    @Override
    public void onCandidateChosen(int index, String text, boolean isFinish) {
    }

    @Override
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {

        return super.dispatchKeyDown(keyCode, event);
    }

    @Override
    public boolean onSoftKey(SoftKey keyInfo, int keyCode) {
        // The base handles codes 0, -1, -2, -3, -4, -13 and -14 and returns true for a null key,
        // so keyInfo is non-null here and only other codes reach the mapping below.
        if (!super.onSoftKey(keyInfo, keyCode)) {

            int key = keyInfo.getKeyCode();
            if (KeyEvent.KEYCODE_DEL == key) {
                deleteBeforeCursor();
            } else if (key == KeyEvent.KEYCODE_ENTER) {
                sendChar('\n');
            } else if (key == KeyEvent.KEYCODE_SPACE) {
                commitText2(" ");
            } else if (key >= KeyEvent.KEYCODE_0 && key <= KeyEvent.KEYCODE_9) {
                // Digit key codes are contiguous, so the offset from KEYCODE_0 gives the digit.
                // For example, KEYCODE_7 minus KEYCODE_0 is 7, and '0' + 7 is '7'.
                String output = String.valueOf((char)
                        ('0' + (key - KeyEvent.KEYCODE_0)));
                if (null != output)
                    commitText2(output);
            }
        }

        // Reports every key as consumed, including codes that match none of the branches above.
        return true;
    }

    @Override
    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {

        return super.dispatchKeyUp(keyCode, event);
    }

    @Override
    public boolean onSoftKeyLongPress(SoftKey keyInfo) {

        // Overrides the base version, so a long press commits no top label in this mode.
        return false;
    }

    @Override
    protected int getSkbLayoutId() {
        return R.xml.skbl_arabic_numerals;
    }

    @Override
    protected void initPageIndex() {
        pageIndex = 0;
    }

    @Override
    protected void handlePickerDelete() {
        deleteBeforeCursor();
    }

    @Override
    public SkbViewContainer createSkbViewContainer() {

        return new SkbViewContainer(context3);
    }

    @Override
    public int getInputMode() {
        // The value handleSettingKey compares against and the option popup marks as selected; the
        // base's -2 soft key switches to this same value. Its top four bits match neither group in
        // toggleInputMode, so -4 does nothing here.
        return 838860800;
    }

    @Override
    protected int getBottomSkbLayoutId() {
        // Not -1, so the base constructor loads this layout as the second keyboard.
        return R.xml.skbl_arabic_numerals_bottom;
    }

    @Override
    public void onRemoveCandidates() {

    }

    @Override
    public void onExpandButtonClick() {

    }

}
