/*
 * Turns a slip gesture into a keyboard switch on the container in the given direction. Gestures
 * made while input is in progress are dropped.
 */
package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.dongfangime.ime.english.InputState;

/**
 * 输入View Container滑动方向监听
 */
class InputSlipListener implements SlipDirectionListener {
    private final InputViewContainer container;

    InputSlipListener(InputViewContainer container) {
        this.container = container;
    }

    /*
     * 仅在空闲状态下切换
     * */
    @Override
    public void onSlipDirection(boolean isForward) {
        // Slips are ignored unless the input state is idle. isForward is stored before the state
        // change so the container can read it.
        if (InputState.STATE_IDLE == container.keyboardTypeHolder.getStateListener()) {
            container.isForward = isForward;
            container.switchSkb(container.isForward);
        }
    }
}
