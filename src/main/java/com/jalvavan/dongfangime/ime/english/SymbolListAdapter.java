/*
 * Commits a word picked from ArabicNumeralController's symbol list through commitText2 and ignores
 * its id; unlike the picker path, this does not reset the input state.
 */
package com.jalvavan.dongfangime.ime.english;

import com.jalvavan.dongfangime.ime.widget.CandidateCallback;

class SymbolListAdapter implements CandidateCallback {
    final ArabicNumeralController accessOuter;

    SymbolListAdapter(ArabicNumeralController acessorOuter) {
        super();
        accessOuter = acessorOuter;
    }

    /**
     * @see CandidateCallback#onCandidateEdit(int, String)
     */
    public void onCandidateEdit(int id, String word) {
        accessOuter.commitText2(word);
    }
}
