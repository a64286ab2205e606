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
    public void onHttpError(String requestKey, HttpResult result) {
        this.activity.stopRefreshIfVisible();
    }

    @Override
    public void onHttpProgress(String requestKey, long current, long total, HttpResult result) {
        //nothing to do here
    }

    @Override
    public void onHttpStatus(String requestKey, String content, HttpResult result) {
        if (HttpChecker.isCurrentRequest(this.activity.loader, requestKey)){
            this.activity.loader.parseData(this.activity.context, content, this.activity.lexiconList);

            if (this.activity.lexiconList != null){
                this.activity.updateListVisibility();
            }else{
                this.activity.stopRefreshIfVisible();
            }
        }
    }

    @Override
    public void onHttpSuccess(String requestKey, HttpResult result) {
        //nothing to do here
    }

    @Override
    public void onHttpCancelled(String requestKey, HttpResult result) {
        this.activity.stopRefreshIfVisible();
    }
}
