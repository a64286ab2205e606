/*
 * Callback through which a skin dialog reports the chosen option; SkinChoiceClickListener passes
 * 1.
 */
package com.jalvavan.dongfangime.app.skin;

/**
 * 换肤对话框回调
 */
public interface SkinChoiceListener {

    void onChoice(int which);

}
