/*
 * Merges a word from cloud nine-key search into the controller's candidate list, placing it first
 * and remembering its spell and word in previousSpell and previousWord so a later commit can
 * report it to the lexicon.
 */
package com.jalvavan.dongfangime.ime.english;

import com.jalvavan.dongfangime.app.SettingActivity;
import com.jalvavan.dongfangime.ime.cloud.SearchCallback;
import com.jalvavan.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

class CandidateListUpdater implements SearchCallback {

    final PinyinInputController controller;

    CandidateListUpdater(PinyinInputController controller) {

        super();

        this.controller = controller;

    }


    @Override

    public void onCandidatesUpdated(final String[] candidateArray) {

	    // Skipped while multiCandidate is set, when the spell (index 1) or word (index 2) is
	    // missing, when no local candidates exist, or for a single-character word.
	    if (controller.multiCandidate || candidateArray == null || candidateArray.length < 3
	            || StringUtils.isEmpty(candidateArray[1])
	            || StringUtils.isEmpty(candidateArray[2])
	            || controller.textList == null
	            || controller.textList.length <= 0
	            || candidateArray[2].length() == 1) {
	        return;
	    }

        // The duplicate check looks at no more than the first 20 local candidates.
        int limit = 20;
        if (controller.textList.length <= 20) {
            limit = controller.textList.length;
        }

        if (SettingActivity.isComplexFont(controller.context3)) {
            candidateArray[2] = controller.lexicon.complexFontToSimplie(candidateArray[2]);
        }

        for (int index = 0; index < limit; ++index) {
            if (candidateArray[2].equals(controller.textList[index])) {
                return;
            }
        }

        ArrayList<String> candidateList = new ArrayList<String>(Arrays.asList(controller.textList));

        // For words longer than four characters the first local candidate is dropped unless the
        // lexicon marks it as user-made.
        if (candidateArray[2].length() > 4
                && !controller.lexicon.isUserMakeWord(candidateList.get(0))) {
            candidateList.remove(0);

        }


        ArrayList<String> resultList = new ArrayList<String>();
        resultList.add(candidateArray[2]);
        resultList.addAll(candidateList);

        controller.previousSpell = candidateArray[1];
        controller.previousWord = candidateArray[2];
        // toArray reuses the old array when the list fits, as after a drop; otherwise it allocates
        // one a slot longer.
        controller.textList = resultList.toArray(controller.textList);
        controller.inputView.showCandidatesWithText(controller.pendingText,
                controller.textList, true, -1, true);

    }

}
