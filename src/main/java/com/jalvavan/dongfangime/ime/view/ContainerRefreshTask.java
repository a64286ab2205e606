package com.jalvavan.dongfangime.ime.view;

class ContainerRefreshTask implements Runnable {
    private final InputViewContainer container;

    ContainerRefreshTask(InputViewContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        final InputViewContainer c = container;
        c.notifyInputViewListener();
        c.showInputTypeToast();

        // This is reset only after the listener and toast have run, so both still see the old skb
        // type.
        c.currentSkbType = 0;
    }
}
