/*
 * Opens the more-lexicon screen for a tapped second-level category, passing a new ClassifyLexicon
 * that carries the count and a breadcrumb description rather than the list entry itself.
 */
package com.jalvavan.dongfangime.app.lexicon;

import android.view.View;
import android.widget.AdapterView;

import com.jalvavan.dongfangime.app.entity.ClassifyLexicon;
import com.jalvavan.dongfangime.app.util.IntentNavigator;

class SecondaryLexiconItemClickListener implements AdapterView.OnItemClickListener {
    final LexiconSecondaryActivity activity;

    SecondaryLexiconItemClickListener(LexiconSecondaryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header view, so shift to the data index
        position -= 1;
        // Header taps become -1 and are skipped, as are positions past the list.
        if(position >= 0 && position < this.activity.items.size()) {
            ClassifyLexicon cl = new ClassifyLexicon();
            int count = ((ClassifyLexicon) this.activity.items.get(position)).getCount();
            // The breadcrumb joins the screen title and the entry's description: title "A" and
            // description "B" give "A>>B".
            cl.setDescription(this.activity.titleText + ">>" + ((ClassifyLexicon) this.activity.items.get(position)).getDescription());
            cl.setCount(count);
            IntentNavigator.openMoreLexicon(this.activity.context, cl);
        }
    }
}
