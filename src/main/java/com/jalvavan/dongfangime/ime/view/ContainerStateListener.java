package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.dongfangime.ime.english.InputState;

/**
 * 输入View Container状态变化监听
 */
class ContainerStateListener implements SlipDirectionListener {
    private final InputViewContainer container;

    ContainerStateListener(InputViewContainer container) {
        this.container = container;
    }

    /*
     * 仅在空闲状态下切换
     * */
    @Override
    public void onSlipDirection(boolean isForward) {
        final InputViewContainer c = container;

        // Slips are ignored unless the input state is idle. isForward is stored before the state
        // change so the container can read it.
        if (InputState.STATE_IDLE == c.keyboardTypeHolder.getStateListener()) {
            c.isForward = isForward;
            c.switchSkb(c.isForward);
        }
    }
}
