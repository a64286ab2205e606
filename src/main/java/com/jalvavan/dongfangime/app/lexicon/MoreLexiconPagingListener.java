/*
 * Maps the list's pull gestures to page loads: refresh reloads page 1, which replaces the list,
 * and load-more asks for one past currentPage.
 */
package com.jalvavan.dongfangime.app.lexicon;

import com.jalvavan.framework.widget.XListViewListener;

class MoreLexiconPagingListener implements XListViewListener {
    final MoreLexiconActivity activity;

    MoreLexiconPagingListener(MoreLexiconActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        MoreLexiconActivity.callLoadLexicon(this.activity, 1);
    }

    @Override
    public void onLoadMore() {
        MoreLexiconActivity.callLoadLexicon(this.activity, this.activity.currentPage + 1);
    }
}
