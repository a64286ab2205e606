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
                this.activity.enableTitleBar();
                this.activity.showToast(this.activity.context.getString(R.string.serverConnectFail));
                break;
            case 2:
                this.activity.enableTitleBar();

                int page = msg.arg1;
                try {
                    @SuppressWarnings("unchecked")
                    List<LexiconDownloadItem> temp = (List<LexiconDownloadItem>) msg.obj;
                    if (temp != null) {
                        this.activity.position = page;
                        if (page == 1) {
                            this.activity.items.clear();
                            this.activity.lexiconManager.setLexiconListRefreshTime(System.currentTimeMillis());
                        }
                        if (temp != null) {
                            this.activity.items.addAll(temp);
                        }

                        if (temp.size() >= 20) {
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
