/*
 * Merges a cloud search result into the pinyin handler's candidate list. The text in result[2]
 * goes in front of the local candidates and is shown, and its spell (result[1]) and text are
 * stored so a later selection of it can be reported to the lexicon. A result is dropped when
 * hasSemicolonSpell is set, when it is shorter than three entries or blank, when there is no local
 * list, or when its candidate is one character long.
 */
package com.jalvavan.dongfangime.ime.english;

import com.jalvavan.dongfangime.app.SettingActivity;
import com.jalvavan.dongfangime.ime.cloud.SearchCallback;
import com.jalvavan.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class CandidateUpdateListener implements SearchCallback {
    final PinyinInputHandler handler;

    CandidateUpdateListener(PinyinInputHandler pinyinInputHandler) {
        this.handler = pinyinInputHandler;
    }

    @Override
    public void onCandidatesUpdated(String[] result) {
        if (!this.handler.hasSemicolonSpell && result != null && result.length >= 3 && !StringUtils.isEmpty(result[1]) && !StringUtils.isEmpty(result[2]) && this.handler.textList != null && this.handler.textList.length > 0 && result[2].length() != 1) {
            int dealNum;
            int i;
            // Only the first 20 local candidates are checked for a duplicate; a match leaves the
            // list as it is.
            if (this.handler.textList.length > 20) {
                dealNum = 20;
            } else {
                dealNum = this.handler.textList.length;
            }
            // With the complex-font setting, the lexicon converts the cloud text before the
            // duplicate check, so it is compared and shown in converted form.
            if (SettingActivity.isComplexFont(this.handler.context3)) {
                result[2] = this.handler.lexicon.complexFontToSimplie(result[2]);
            }
            for (i = 0; i < dealNum; i++) {
                if (result[2].equals(this.handler.textList[i])) {
                    return;
                }
            }
            List<String> cloudRelativeCandidates = new ArrayList(Arrays.asList(this.handler.textList));
            // A cloud word longer than 4 characters replaces the first local candidate unless the
            // lexicon reports that entry as user-made. For example, 3 local entries become the
            // cloud word plus the last 2.
            if (result[2].length() > 4 && !this.handler.lexicon.isUserMakeWord((String) cloudRelativeCandidates.get(0))) {
                cloudRelativeCandidates.remove(0);
            }
            List<String> tempCandidateList = new ArrayList();
            tempCandidateList.add(result[2]);
            tempCandidateList.addAll(cloudRelativeCandidates);
            this.handler.lastSpell = result[1];
            this.handler.lastCandidate = result[2];
            this.handler.textList = (String[]) tempCandidateList.toArray(this.handler.textList);
            this.handler.inputView.showCandidatesWithText(this.handler.pendingText, this.handler.textList, true, -1, true);
            return;
        }
    }
}
