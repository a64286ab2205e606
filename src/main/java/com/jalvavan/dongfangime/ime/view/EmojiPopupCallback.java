/*
 * Lets the emoji popup's owner receive picked emojis and presses of the delete button.
 */
package com.jalvavan.dongfangime.ime.view;

public interface EmojiPopupCallback {
	void onEmojiSelected(int iconResId, int iconEncode, String iconString);
	void onDeleteAction();
}
