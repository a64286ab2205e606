/*
 * Handles HTTP callbacks for the second-level lexicon category screen. A successful response to
 * the activity's secondary loader is parsed into its items. Any start or failure stops the refresh
 * indicator, and progress and cancel do nothing.
 */
package com.jalvavan.dongfangime.app.lexicon;

import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultListener;

class SecondaryLexiconHttpListener implements HttpResultListener {
    final LexiconSecondaryActivity activity;

    SecondaryLexiconHttpListener(LexiconSecondaryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onStart(String requestKey, HttpResult result) {
        this.activity.stopRefreshing();
    }

    @Override
    public void onProgress(String requestKey, long current, long total, HttpResult result) {

    }

    @Override
    public void onSuccess(String requestKey, String content, HttpResult result) {
        // Responses with another request key are ignored, so they never touch items; a null items
        // list only stops the refresh.
        if (HttpChecker.isSameRequest(this.activity.secondaryLoader, requestKey)) {
            this.activity.secondaryLoader.parseLevel2Types(this.activity.context, content, this.activity.items);

            if (this.activity.items != null) {
                this.activity.updateListVisibility();
            } else {
                this.activity.stopRefreshing();
            }
        }
    }

    @Override
    public void onCancel(String requestKey, HttpResult result) {

    }

    @Override
    public void onFailure(String requestKey, HttpResult result) {
        this.activity.stopRefreshing();
    }
}
