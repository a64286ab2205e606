/*
 * Point-refresh callback for the more-lexicon screen that always reloads from page 1, so the
 * result handler clears the list before adding rows.
 */
package com.jalvavan.dongfangime.app.lexicon;

import com.jalvavan.framework.widget.PointRefreshListener;

class MoreLexiconRefreshListener implements PointRefreshListener {
    final MoreLexiconActivity activity;

    MoreLexiconRefreshListener(MoreLexiconActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        MoreLexiconActivity.callLoadLexicon(this.activity, 1);
    }
}
