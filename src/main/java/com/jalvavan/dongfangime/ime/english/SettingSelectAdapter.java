/*
 * Forwards a mode picked in the option popup to handleSettingKey; picking the current mode does
 * nothing.
 */
package com.jalvavan.dongfangime.ime.english;

import com.jalvavan.dongfangime.ime.view.ImeSelectListener;

class SettingSelectAdapter implements ImeSelectListener {
    final ImeBaseController accessOuter;

    SettingSelectAdapter(ImeBaseController accessOuter) {
        super();
        this.accessOuter = accessOuter;
    }

    @Override
    public void onImeSelected(int code) {
        accessOuter.handleSettingKey(code);
    }

}
