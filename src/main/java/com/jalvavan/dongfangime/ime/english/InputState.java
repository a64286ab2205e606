/*
 * States for a controller's input; ImeBaseController starts in STATE_IDLE and resets to it.
 */
package com.jalvavan.dongfangime.ime.english;

public enum InputState {
    STATE_IDLE,
    STATE_INPUT,
    STATE_PREDICT,
    STATE_APP_COMPLETION
}
