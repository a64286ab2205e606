package com.jalvavan.dongfangime.app.lexicon;

import com.jalvavan.framework.widget.XListViewListener;

class MoreLexiconPagingListener implements XListViewListener {
    final MoreLexiconActivity activity;

    MoreLexiconPagingListener(MoreLexiconActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.getLexiconListFromServer(0);
    }

    @Override
    public void onLoadMore() {
        this.activity.getLexiconListFromServer(this.activity.position + 1);
    }
}
