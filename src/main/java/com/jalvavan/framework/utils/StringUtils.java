/*
 * Static string helpers that accept null: checks for empty and blank, joins that skip nulls, a
 * parse that falls back to 0, resource formatting and tests on single characters.
 */
package com.jalvavan.framework.utils;

import android.content.Context;

/**
 * Null-tolerant string helpers.
 */
public class StringUtils {

	/** True for null or "". */
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/** True for null, "" or whitespace only. */
	public static boolean isBlank(CharSequence s) {
		// trim removes leading and trailing characters up to the space character, so a string of
		// only tabs or newlines also counts as blank.
		return s == null || s.toString().trim().length() == 0;
	}

	/** Joins a and b, skipping a null side; null when both are null. */
	public static String concat(String a, String b) {
		if (a == null) {
			return b;
		}
		return b == null ? a : a + b;
	}

	/** Joins the non-null parts with no separator; null when all are null. */
	public static String concatAll(String[] parts) {
		// Starting from null makes an empty array, or one holding only nulls, return null; {"a",
		// null, "b"} gives "ab".
		String result = null;
		for (String part : parts) {
			result = concat(result, part);
		}
		return result;
	}

	/** The number in s, or 0 when s is null or not a number. */
	public static int toInt(String s) {
		try {
			// parseInt throws NumberFormatException for null, for surrounding spaces and for
			// values outside the int range, so "12" gives 12 while " 12" and "3000000000" give 0.
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Formats the string resource resId with args. */
	public static String formatResourceText(Context context, int resId, Object... args) {
		// The resource string is the format pattern, so its placeholders must match args in number
		// and type.
		return String.format(context.getString(resId), args);
	}

	/** True for the engine's field separator ';' and whitespace. */
	public static boolean isDelimiter(char c) {
		return c == ';' || Character.isWhitespace(c);
	}

	/** True when the first character is upper case. */
	public static boolean isCapitalized(String s) {
		return !isEmpty(s) && Character.isUpperCase(s.charAt(0));
	}
}
