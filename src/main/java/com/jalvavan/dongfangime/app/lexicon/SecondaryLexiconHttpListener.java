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
    public void onHttpError(String requestKey, HttpResult result) {
        this.activity.stopRefreshing();
    }

    @Override
    public void onHttpProgress(String requestKey, long current, long total, HttpResult result) {

    }

    @Override
    public void onHttpStatus(String requestKey, String content, HttpResult result) {
        if (HttpChecker.isCurrentRequest(this.activity.secondaryLoader, requestKey)) {
            this.activity.secondaryLoader.parseData(this.activity.context, content, this.activity.items);

            if (this.activity.items != null) {
                this.activity.updateListVisibility();
            } else {
                this.activity.stopRefreshing();
            }
        }
    }

    @Override
    public void onHttpSuccess(String requestKey, HttpResult result) {

    }

    @Override
    public void onHttpCancelled(String requestKey, HttpResult result) {
        this.activity.stopRefreshing();
    }
}
