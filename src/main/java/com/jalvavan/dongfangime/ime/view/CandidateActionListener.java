package com.jalvavan.dongfangime.ime.view;

import android.view.View;

import com.jalvavan.dongfangime.ime.entity.WordGroup;

/**
 * Candidate bar events for the input mode controller.
 */
public interface CandidateActionListener {
	/** The prediction list was removed with the right button. */
	void onRemoveCandidates();

	/** The right button was tapped with no candidates to show. */
	void onExpandButtonClick();

	/** An option icon was tapped: 1 IME select, 2 text operation, 3 emoji, 4 settings. */
	void onCandidateAction(int action, View anchor, CandidateViewContainer bar);

	/** A cloud word was picked. */
	void onEntityEvent(WordGroup wordGroup);

	/** A candidate was picked; fromCloud marks a list whose first candidate came from the cloud. */
	void onCandidateChosen(int index, String text, boolean fromCloud);
}
