/*
 * Forwards skb-type changes from the input view to handleSettingKey, which may save a keyboard
 * setting before switching mode.
 */
package com.jalvavan.dongfangime.ime.english;

import com.jalvavan.dongfangime.ime.view.ImeIndexListener;

class SettingAdapter implements ImeIndexListener {
    final ImeBaseController accessOuter;

    SettingAdapter(ImeBaseController object) {
        super();
        accessOuter = object;
    }

    /**
     * @see ImeIndexListener#onSkbTypeChanged(int)
     */
    public void onSkbTypeChanged(int code) {
        accessOuter.handleSettingKey(code);
    }
}
