/*
 * Runnable that notifies the container's input view listener and shows its input type toast,
 * clearing currentSkbType to 0 only after both have run.
 */
package com.jalvavan.dongfangime.ime.view;

class ContainerRefreshTask implements Runnable {
    private final InputViewContainer container;

    ContainerRefreshTask(InputViewContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.notifyInputViewListener();
        container.showInputTypeToast();

        container.currentSkbType = 0;
    }
}
