/*
 * Picker popup listener. Chosen text is committed through commitSoftKeyText, which also returns
 * the controller to idle. A refresh request goes to the subclass's handlePickerDelete, which
 * deletes before the cursor in ArabicNumeralController.
 */
package com.jalvavan.dongfangime.ime.english;

import com.jalvavan.dongfangime.ime.view.SkbActionListener;

class SkbActionAdapter implements SkbActionListener {
    final ImeBaseController accessOuter;

    SkbActionAdapter(ImeBaseController accessOuter) {
        super();
        this.accessOuter = accessOuter;
    }

    /**
     * @see SkbActionListener#onTextSelected(String)
     */
    public void onTextSelected(String selectedWord) {
        accessOuter.commitSoftKeyText(selectedWord, null);
    }

    /**
     * @see SkbActionListener#onRefreshRequest()
     */
    public void onRefreshRequest() {
        accessOuter.handlePickerDelete();
    }
}
