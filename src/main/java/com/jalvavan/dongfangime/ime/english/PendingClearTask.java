/*
 * Runnable that commits the owner's pending multi-tap letter through commitPendingLetter when the
 * one-second delay fires.
 */
package com.jalvavan.dongfangime.ime.english;

class PendingClearTask implements Runnable {

        final NineKeyEnglishMode owner;

        PendingClearTask(NineKeyEnglishMode owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.commitPendingLetter();
        }
    }
