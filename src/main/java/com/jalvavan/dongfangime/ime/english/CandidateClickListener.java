/*
 * Handles a tap on an entry of the keyboard's spelling list, which the nine-key pinyin controller
 * installs through setSkbContainerTextListListener. In input state the tapped spelling becomes a
 * new InputSpell snapshot passed to controller.pushEntry, which redraws the candidates. When the
 * tap cannot be applied, the top selected candidate is committed instead and the controller
 * returns to idle. Outside input state the tapped text itself is committed.
 */
package com.jalvavan.dongfangime.ime.english;

import com.jalvavan.dongfangime.ime.entity.InputSpell;
import com.jalvavan.dongfangime.ime.widget.CandidateCallback;
import com.jalvavan.framework.utils.StringUtils;

/**
 * 候选词点击回调类
 */
class CandidateClickListener implements CandidateCallback {

    /**
     * Shared controller whose entry stack, state and commit methods every branch reads and drives.
     */
    final PinyinInputController controller;

    CandidateClickListener(PinyinInputController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onCandidateEdit(final int index, final String candidateStr) {
        if (candidateStr != null) {
            if (controller.inputState == InputState.STATE_INPUT) {
                // Empty remaining digits means every digit already has a spelling, so the tap
                // replaces the last spelled syllable instead of spelling new digits.
                if (StringUtils.isEmpty(controller.getTopRemainInputString())) {
                    InputSpell inputSpell = controller.getTopEntry();
                    if (inputSpell == null) {
                        String selectedCandidate = controller.getTopSelectedCandidate();
                        controller.commitText2(selectedCandidate);
                        controller.resetToIdle();
                        return;
                    }
                    String selectedSpell = inputSpell.getSelectedSpell();
                    if (selectedSpell == null || selectedSpell.length() <= 0) {
                        String selectedCandidate = controller.getTopSelectedCandidate();
                        controller.commitText2(selectedCandidate);
                        controller.resetToIdle();
                        return;
                    }
                    String remainLast = null;
                    // The last apostrophe splits off the final syllable, e.g. "ni'hao" gives
                    // prefix "ni" and syllable "hao"; "hao" alone leaves no prefix.
                    int idx = selectedSpell.lastIndexOf("'");
                    if (idx >= 0) {
                        remainLast = selectedSpell.substring(idx + 1);
                        selectedSpell = selectedSpell.substring(0, idx);
                    } else {
                        remainLast = selectedSpell;
                        selectedSpell = null;
                    }
                    // A shorter tap frees the extra digits, taken from the end of the full input:
                    // syllable "hao", tap "ha" and input "64426" free one digit, "6". A longer tap
                    // cannot fit and falls to the commit branch.
                    if (remainLast != null && remainLast.length() >= candidateStr.length()) {
                        String selectedText = candidateStr;
                        if (selectedSpell != null) {
                            selectedText = StringUtils.concatAll(new String[] {
                                    selectedSpell, "'", candidateStr });
                        }
                        String remainInputString = null;
                        if (remainLast.length() > candidateStr.length()) {
                            String tmpString = inputSpell.getInputString();
                            remainInputString = tmpString.substring(tmpString.length() - (remainLast.length() - candidateStr.length()));
                        }
                        controller.pushEntry(inputSpell.getSelectedCandidate(), selectedText, remainInputString,
                                inputSpell.getInputString(), -1, inputSpell.getSelectSpellAll());
                    } else {
                        String selectedCandidate = controller.getTopSelectedCandidate();
                        controller.commitText2(selectedCandidate);
                        controller.resetToIdle();
                        return;
                    }
                } else {
                    // Digits are still unspelled here, so the tapped spelling consumes that many
                    // digits from the front of the remaining input, one digit per letter.
                    InputSpell inputSpell = controller.getTopEntry();
                    String inputString = inputSpell.getSelectedSpell();
                    String selectedText = candidateStr;
                    if (inputString != null) {
                        selectedText = StringUtils.concatAll(new String[] {
                                inputString, "'", candidateStr });
                    }
                    String remainingString = null;
                    String remainInputString = inputSpell.getRemainInputString();
                    // If the spelling uses up every remaining digit, remainingString stays null.
                    if (candidateStr.length() < remainInputString.length()) {
                        remainingString = remainInputString.substring(candidateStr.length());
                    }

                    // The display start skips earlier spelled text plus the chosen candidate's
                    // length, e.g. prior spelling "ni" and tap "hao" give "ni'hao" and a start of
                    // 3 before adding that length.
                    int dispFirstIdx = selectedText.length() - candidateStr.length();
                    inputString = inputSpell.getSelectedCandidate();
                    if (inputString != null) {
                        dispFirstIdx += inputString.length();
                    }

                    controller.pushEntry(inputSpell.getSelectedCandidate(),
                            selectedText, remainingString,
                            inputSpell.getInputString(), dispFirstIdx, inputSpell.getSelectSpellAll());
                }
            } else {
                controller.commitText2(candidateStr);
                controller.resetToIdle();
            }

        }
    }

}
