/*
 * Point-refresh callback for the top-level lexicon screen that re-requests the level-1 categories
 * through the activity on every refresh gesture.
 */
package com.jalvavan.dongfangime.app.lexicon;

import com.jalvavan.framework.widget.PointRefreshListener;

class PrimaryRefreshListener implements PointRefreshListener {
    final LexiconPrimaryActivity activity;

    PrimaryRefreshListener(LexiconPrimaryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.requestLevel1Types();
    }
}
