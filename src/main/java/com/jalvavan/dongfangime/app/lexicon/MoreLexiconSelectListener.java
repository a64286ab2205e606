/*
 * Forwards position clicks from the lexicon list adapter to the more-lexicon activity's item
 * handler, passing the position unchanged.
 */
package com.jalvavan.dongfangime.app.lexicon;

import com.jalvavan.dongfangime.app.adapter.LexiconListActionListener;

class MoreLexiconSelectListener implements LexiconListActionListener {
    final MoreLexiconActivity activity;

    MoreLexiconSelectListener(MoreLexiconActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPositionClick(int position) {
        MoreLexiconActivity.callOnItemClicked(this.activity, position);
    }
}
