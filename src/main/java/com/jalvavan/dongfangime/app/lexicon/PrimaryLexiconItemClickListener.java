/*
 * Opens the secondary lexicon screen for the tapped top-level category, passing that
 * ClassifyLexicon from the activity's list.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.dongfangime.app.entity.ClassifyLexicon;
import com.jalvavan.dongfangime.app.util.IntentNavigator;

class PrimaryLexiconItemClickListener implements AdapterView.OnItemClickListener {
    final LexiconPrimaryActivity activity;

    PrimaryLexiconItemClickListener(LexiconPrimaryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header view, so shift to the data index
        position -= 1;
        // A header tap gives -1 and positions past the list fail the size check, so neither opens
        // anything; the third data row arrives as 3 and reads index 2.
        if(position >= 0 && position < this.activity.lexiconList.size()) {
            ClassifyLexicon cl = (ClassifyLexicon) this.activity.lexiconList.get(position);

            IntentNavigator.openLexiconSecondary(this.activity.context, cl);
        }
    }
}
