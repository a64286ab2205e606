/*
 * Handles HTTP callbacks for the top-level lexicon category screen. Only responses whose key
 * matches the activity's loader are parsed into lexiconList. The start and failure events of any
 * request stop the refresh indicator, and progress and cancel are ignored.
 */
package com.jalvavan.dongfangime.app.lexicon;

import com.jalvavan.framework.http.HttpChecker;
import com.jalvavan.framework.http.entity.HttpResult;
import com.jalvavan.framework.http.frame.HttpResultListener;

class PrimaryLexiconHttpListener implements HttpResultListener {
    final LexiconPrimaryActivity activity;

    PrimaryLexiconHttpListener(LexiconPrimaryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onStart(String requestKey, HttpResult result) {
        this.activity.stopRefreshIfVisible();
    }

    @Override
    public void onProgress(String requestKey, long current, long total, HttpResult result) {
        //nothing to do here
    }

    @Override
    public void onSuccess(String requestKey, String content, HttpResult result) {
        if (HttpChecker.isSameRequest(this.activity.loader, requestKey)){
            // Parsing fills the activity's existing list in place; a null list skips the
            // visibility update and only stops refreshing.
            this.activity.loader.parseLevel1Types(this.activity.context, content, this.activity.lexiconList);

            if (this.activity.lexiconList != null){
                this.activity.updateListVisibility();
            }else{
                this.activity.stopRefreshIfVisible();
            }
        }
    }

    @Override
    public void onCancel(String requestKey, HttpResult result) {
        //nothing to do here
    }

    @Override
    public void onFailure(String requestKey, HttpResult result) {
        this.activity.stopRefreshIfVisible();
    }
}
