/*
 * Handles a tap on an emoji icon. It plays the key sound and vibration as the settings allow, then
 * looks up the icon's code point and string for the popup's current kind. It logs all three values
 * and passes them to the popup's callback.
 */
package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.dongfangime.ime.ImeSettings;
import com.jalvavan.dongfangime.ime.KeySoundPlayer;
import com.jalvavan.dongfangime.ime.widget.EmojiIconListener;

class EmojiIconClickListener implements EmojiIconListener {

	final EmojiPopupWindow popup;

	EmojiIconClickListener(EmojiPopupWindow popup) {
		this.popup = popup;
	}

    @Override
    public void onEmojiClick(int position, int iconResid) {
        ImeSettings ime = ImeSettings.getInstance(popup.context);

        if (ime.isKeySound()) {
            float ratio = ime.getKeySoundVolume();
            KeySoundPlayer.getInstance(popup.context).playKeyDown(ratio);
        }

        popup.vibrate(popup.context);

        int iconEncode = 0;

        // Each page array is bounds-checked on its own. A position of -1, or one past the end of a
        // page, still reaches the callback, with iconEncode left at 0 or iconString left null.
        if (position >= 0 && position < popup.iconEncodePages[popup.currentKind].length) {
            iconEncode = popup.iconEncodePages[popup.currentKind][position];
        }

        String iconString = null;
        if (position >= 0 && position < popup.iconStringPages[popup.currentKind].length) {
            iconString = popup.iconStringPages[popup.currentKind][position];
        }

        popup.logInfo("position = " + position + ", iconResid = " + iconResid + ", iconEncode = "
                            + iconEncode + ", iconString = " + iconString);

        if (popup.callback != null) {
            popup.callback.onEmojiSelected(iconResid, iconEncode, iconString);
        }
    }
}
