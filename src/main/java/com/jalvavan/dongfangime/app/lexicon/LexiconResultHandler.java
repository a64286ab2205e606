/*
 * Applies the parser thread's messages to the more-lexicon screen: what 1 stops refreshing and
 * shows a connection-failure toast, and what 2 merges a parsed page into the activity's item list,
 * sets pull-to-load and refreshes list visibility. Other codes are ignored.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.os.Handler;
import android.os.Message;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.entity.LexiconDownloadItem;

import java.util.List;

class LexiconResultHandler extends Handler {
    final MoreLexiconActivity activity;

    LexiconResultHandler(MoreLexiconActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.stopRefreshing();
                this.activity.showToast(this.activity.context.getString(R.string.serverConnectFail));
                break;
            case 2:
                this.activity.stopRefreshing();

                int page = msg.arg1;
                try {
                    @SuppressWarnings("unchecked")
                    List<LexiconDownloadItem> pageItems = (List<LexiconDownloadItem>) msg.obj;
                    if (pageItems != null) {
                        // currentPage advances only when a list arrived, so the next load-more
                        // asks for the page after the last one actually received.
                        this.activity.currentPage = page;
                        // Page 1 means a fresh start, so old rows are dropped and the refresh time
                        // is stored; any later page is appended.
                        if (page == 1) {
                            this.activity.items.clear();
                            this.activity.lexiconPreference.setLexiconListRefreshTime(System.currentTimeMillis());
                        }
                        if (pageItems != null) {
                            this.activity.items.addAll(pageItems);
                        }

                        // A full page suggests more remain: 20 rows enable pull-to-load, 7 rows
                        // disable it.
                        if (pageItems.size() >= 20) {
                            this.activity.listView.setPullLoadEnable(true);
                        } else {
                            this.activity.listView.setPullLoadEnable(false);
                        }
                    }
                } catch (ClassCastException e) {
                    this.activity.showToast(this.activity.context.getString(R.string.getDataFail));
                }
                this.activity.updateListVisibility();
                break;
            default:
                break;
        }
    }
}
