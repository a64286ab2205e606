/*
 * Re-attaches the InputViewContainer's soft keyboard container after each change of keyboard
 * height ratio.
 */
package com.jalvavan.dongfangime.ime.view;

import com.jalvavan.dongfangime.ime.i.HeightRatioWatcher;

/**
 * 输入View Container高度变化监听
 */
class ContainerHeightListener implements HeightRatioWatcher{
    private final InputViewContainer container;

    ContainerHeightListener(InputViewContainer container){
        this.container = container;
    }

    /*
     * 监听键盘高度变化，每次高度变化后，更新软键盘
     * */
    @Override
    public void onHeightRatioChanged(float heightRatio) {
        // The new ratio is not passed on; the change only triggers the re-attach.
        container.attachSkbContainer();
    }
}
