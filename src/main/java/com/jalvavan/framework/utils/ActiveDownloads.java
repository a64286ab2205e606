package com.jalvavan.framework.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State shared between screens, receivers and the keyboard.
 */
public class ActiveDownloads {

	/** Ids of the lexicons being downloaded; the cell lexicons are reloaded when it empties. */
	public static final List<String> lexiconIds = new CopyOnWriteArrayList<String>();

	/**
	 * Set while the first candidate is an error-corrected one; the composing text then reads
	 * "text;markIndex;markStyle".
	 */
	public static boolean firstCandidateCorrected;
}
