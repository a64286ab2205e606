/*
 * Callback through which the keyboard picker popup reports the tapped mode code.
 */
package com.jalvavan.dongfangime.ime.view;

/**
 *  输入法选择监听接口
 */
public interface ImeSelectListener {
    void onImeSelected(int mode);
}
