/*
 * Takes the run of Chinese characters at the start of a string with an anchored regex; hasPrefix
 * is true only when that run is not empty.
 */
package com.jalvavan.framework.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Chinese text that the input handlers put before a spelling, e.g. "你" in "你hao".
 */
public class PrefixUtils {

	private static final Pattern PREFIX = Pattern.compile("^[\\u4e00-\\u9fa5]+");

	public static boolean hasPrefix(String s) {
		return !StringUtils.isEmpty(getPrefix(s));
	}

	/** The leading Chinese characters of s; "" when it has none. */
	public static String getPrefix(String s) {
		if (s == null) {
			// Null comes back as null, and hasPrefix treats that as having no prefix.
			return null;
		}
		Matcher matcher = PREFIX.matcher(s);
		// "hao你" gives "", because ^ ties the match to the start of the string.
		return matcher.find() ? matcher.group() : "";
	}
}
