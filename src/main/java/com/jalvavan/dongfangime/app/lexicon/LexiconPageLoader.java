/*
 * Parses one downloaded page of lexicon entries on its own thread and posts the result to the
 * activity's result handler: what 2 with the page number in arg1 and the list in obj, or what 1 if
 * parsing throws.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.os.Message;

import com.jalvavan.dongfangime.app.entity.LexiconDownloadItem;

import java.util.ArrayList;

class LexiconPageLoader implements Runnable {
    final MoreLexiconActivity activity;

    private String content;

    private int page;

    public LexiconPageLoader(MoreLexiconActivity activity, String content,
            int page) {
        this.activity = activity;
        this.content = content;
        this.page = page;
    }

    @Override
    public void run() {
        try {
            ArrayList<LexiconDownloadItem> items = new ArrayList<>();
            // Any exception from parsing falls through to the what 1 message, so a partly parsed
            // list is never posted.
            this.activity.lexiconLoader.parseWords(this.content, items);

            Message msg = this.activity.resultHandler.obtainMessage();
            msg.arg1 = this.page;
            msg.obj = items;
            msg.what = 2;
            this.activity.resultHandler.sendMessage(msg);
        } catch (Exception e) {
            this.activity.resultHandler.sendEmptyMessage(1);
        }
    }
}
