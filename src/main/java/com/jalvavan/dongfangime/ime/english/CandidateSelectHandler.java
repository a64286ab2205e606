/*
 * Handles a tap on an item of the keyboard's text list for the nine-key English mode. With the
 * dictionary on and a composition in progress, it builds a new InputSpell from the owner's top
 * entry. The tapped text either replaces the last spell letter or extends the spell, and the entry
 * is pushed so the owner re-queries candidates. In a few data cases it commits the top candidate
 * and resets instead. Otherwise the owner's pending multi-tap letter is committed before the
 * tapped text, which keeps their order in the editor.
 */
package com.jalvavan.dongfangime.ime.english;

import com.jalvavan.dongfangime.ime.entity.InputSpell;
import com.jalvavan.dongfangime.ime.widget.CandidateCallback;
import com.jalvavan.framework.utils.StringUtils;

class CandidateSelectHandler implements CandidateCallback {//处理候选字选择事件

        /**
         * Mode whose input stack, state flags and commit methods this handler reads and drives.
         */
        final NineKeyEnglishMode owner;

        CandidateSelectHandler(NineKeyEnglishMode owner) {
            this.owner = owner;
        }

        @Override
        public void onCandidateEdit(int index, String text) {//候选字项点击
            if (text != null) {
                if (owner.dictEnabled && owner.inputState == InputState.STATE_INPUT) {
                    // No digits are left to spell out, so the tapped text edits the spell already
                    // chosen.
                    if (StringUtils.isEmpty(owner.getTopRemainInputString())) {
                        InputSpell entry = owner.peekEntry();
                        if (entry != null) {
                            String spell = entry.getSelectedSpell();
                            if (spell != null && spell.length() > 0) {
                                // The spell is non-empty here, so this index is at least 0.
                                // selectSpell becomes the last character and selectSpell_default
                                // everything before it; for example, spell "ab" gives "b" and "a".
                                int selectSpelllen = spell.length() - 1;
                                String selectSpell = spell;
                                String selectSpell_default = null;
                                if (selectSpelllen >= 0) {
                                    selectSpell = spell.substring(selectSpelllen);
                                    selectSpell_default = spell.substring(0, selectSpelllen);
                                }

                                // selectSpell holds one character, so any tapped text longer than
                                // one character takes this path.
                                if (selectSpell == null
                                        || selectSpell.length() < text.length()) {//数据异常时直接提交返回
                                    String str_temp = owner.getTopSelectedCandidate();
                                    owner.commitText2(str_temp);
                                    owner.resetToIdle();
                                } else {
                                    String option = null;
                                    String input = null;
                                    if (selectSpelllen < 0) {
                                        option = text;
                                    } else {
                                        // The tapped text replaces the last spell letter: spell
                                        // "ab" with text "c" gives option "ac".
                                        option = StringUtils.concat(
                                                selectSpell_default, text);
                                    }

                                    // With a one-character selectSpell this holds only for empty
                                    // text. That case takes the last character of the entry's
                                    // input string as the remaining input.
                                    if (selectSpell.length() > text.length()) {
                                        String str_temp = entry
                                                .getInputString();
                                        input = str_temp
                                                .substring(str_temp.length()
                                                        - (selectSpell.length() - text
                                                        .length()));
                                    }

                                    // The candidate, input string, full spell and word markers
                                    // carry over unchanged, with -1 as the display index;
                                    // pushEntry then refreshes the composing view.
                                    owner.pushEntry(entry.getSelectedCandidate(),
                                            option, input,
                                            entry.getInputString(), -1,
                                            entry.getSelectSpellAll(),
                                            entry.getSelectedWord());
                                }
                            } else {
                                // A top entry without a spell ends the composition by committing
                                // its selected candidate.
                                String str_temp = owner.getTopSelectedCandidate();
                                owner.commitText2(str_temp);
                                owner.resetToIdle();
                            }
                        } else {
                            String str_temp = owner.getTopSelectedCandidate();
                            owner.commitText2(str_temp);
                            owner.resetToIdle();
                        }
                    } else {//词库打开并且还有剩余的输入字符
                        String input = null;
                        InputSpell entry = owner.peekEntry();
                        // The tapped text is appended to the spell, and the same number of
                        // characters is consumed from the front of the remaining input. Example:
                        // spell "he", remaining "55" and text "l" give option "hel" and input "5".
                        // When the text is as long as the remaining input, input stays null.
                        String option = entry.getSelectedSpell();
                        if (option != null) {
                            option = StringUtils.concat(option, text);
                        } else {
                            option = text;
                        }
                        String strTmp = entry.getRemainInputString();
                        if (text.length() < strTmp.length()) {
                            input = strTmp.substring(text.length());
                        }
                        // The display start index is the old spell length plus the selected
                        // candidate length: spell "he" with candidate "ab" gives 2 + 2 = 4.
                        int fisrtpen = option.length() - text.length();
                        fisrtpen += (entry.getSelectedCandidate() != null ? entry
                                .getSelectedCandidate().length()
                                : 0);
                        owner.pushEntry(entry.getSelectedCandidate(), option,
                                input, entry.getInputString(), fisrtpen,
                                entry.getSelectSpellAll(), entry.getSelectedWord());

                    }
                } else {
                    // With the dictionary off or no composition, the multi-tap letter is flushed
                    // first so it lands before the tapped text.
                    owner.commitPendingLetter();
                    owner.commitText2(text);
                }
            }
        }
    }
