/*
 * Receives emoji popup callbacks for a controller: delete removes text before the cursor, and a
 * selection is logged and then committed as text built from its code point.
 */
package com.jalvavan.dongfangime.ime.english;

import com.jalvavan.dongfangime.ime.view.EmojiPopupCallback;

class EmojiAdapter implements EmojiPopupCallback {
    final ImeBaseController accessOuter;

    EmojiAdapter(ImeBaseController accessOuter) {
        super();
        this.accessOuter = accessOuter;
    }

    /**
     * @see EmojiPopupCallback#onDeleteAction()
     */
    public void onDeleteAction() {
        accessOuter.deleteBeforeCursor();
    }

    /**
     * @see EmojiPopupCallback#onEmojiSelected(int, int, String)
     */
    public void onEmojiSelected(int position, int codePoint, String emoji) {
        accessOuter.logInfo("onSelectedEmoji: iconResid = " + position
                + ", iconEncode = " + codePoint + ", iconString = " + emoji);
        // Text comes from the code point, not the emoji string. For a code point above U+FFFF,
        // Character.toChars returns two chars (a surrogate pair).
        String text = String.valueOf(Character.toChars(codePoint));
        accessOuter.commitText2(text);
    }
}
