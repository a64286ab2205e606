package com.jalvavan.dongfangime.ime.view;

public interface ImeIndexListener {
    /**
     * Receives the new index each time it changes.
     */
    void onIndexChanged(int index);
}
