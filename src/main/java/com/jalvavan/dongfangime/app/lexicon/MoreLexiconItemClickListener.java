/*
 * Item-click listener for the more-lexicon list whose handler ignores every tap, so tapping a row
 * changes nothing here.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.view.View;
import android.widget.AdapterView;

class MoreLexiconItemClickListener implements AdapterView.OnItemClickListener {
    final MoreLexiconActivity activity;

    MoreLexiconItemClickListener(MoreLexiconActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
