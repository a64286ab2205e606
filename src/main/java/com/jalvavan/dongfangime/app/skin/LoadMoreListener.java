/*
 * List listener that maps pull-to-refresh to loading page 1 and load-more to the page after
 * currentPage, which SkinListHandler updates when a page arrives.
 */
package com.jalvavan.dongfangime.app.skin;

import com.jalvavan.framework.widget.XListViewListener;

class LoadMoreListener implements XListViewListener {

    final MoreSkinActivity activity;

    LoadMoreListener(MoreSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.fetchSkinList(1);
    }

    @Override
    public void onLoadMore() {
        activity.fetchSkinList(activity.currentPage + 1);
    }
}
