/*
 * Null-safe regular-expression checks on account input.
 */
package com.jalvavan.framework.utils;

import java.util.regex.Pattern;

/**
 * Checks account input.
 */
public class CheckUtils {

	private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

	public static boolean containsChinese(String s) {
		return s != null && CHINESE.matcher(s).find();
	}

	/** An 11-digit mainland mobile number, e.g. 13812345678. */
	public static boolean isMobileNumber(String s) {
		// matches covers the whole string, so a longer number or one with spaces fails.
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	public static boolean isEmailAddress(String s) {
		return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
