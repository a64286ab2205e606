/*
 * Hands the caller one cloud lookup result as a string array.
 */
package com.jalvavan.dongfangime.ime.cloud;

/**
 * Receives a cloud result: {status, pinyin with ' between syllables, word}.
 */
public interface SearchCallback {
	void onCandidatesUpdated(String[] result);
}
