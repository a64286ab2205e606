/*
 * Point-refresh callback for the second-level lexicon screen that re-requests the level-2
 * categories through the activity on every refresh gesture.
 */
package com.jalvavan.dongfangime.app.lexicon;

import com.jalvavan.framework.widget.PointRefreshListener;

class SecondaryRefreshListener implements PointRefreshListener {
    final LexiconSecondaryActivity activity;

    SecondaryRefreshListener(LexiconSecondaryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.requestLevel2Types();
    }
}
