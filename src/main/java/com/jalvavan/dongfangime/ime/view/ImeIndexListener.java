package com.jalvavan.dongfangime.ime.view;

public interface ImeIndexListener {
    /**
     * Receives the new input mode each time the keyboard is switched.
     */
    void onSkbTypeChanged(int skbType);
}
