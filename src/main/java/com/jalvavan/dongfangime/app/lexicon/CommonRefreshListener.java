/*
 * Forwards each refresh from CommonLexiconActivity's refresh control to the activity's
 * requestCommonWords method, with nothing else done.
 */
package com.jalvavan.dongfangime.app.lexicon;

import com.jalvavan.framework.widget.PointRefreshListener;

class CommonRefreshListener implements PointRefreshListener {
	final CommonLexiconActivity activity;

	CommonRefreshListener(CommonLexiconActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.requestCommonWords();
		
	}

}
