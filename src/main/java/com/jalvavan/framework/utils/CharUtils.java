/*
 * Removes every character outside the given Chinese range, including digits and punctuation; null
 * input stays null.
 */
package com.jalvavan.framework.utils;

/**
 * Character filters for candidate text.
 */
public class CharUtils {

	/** The Chinese characters of s, in order; "" when it has none. */
	public static String filterChars(String s) {
		return s == null ? null : s.replaceAll("[^\\u4e00-\\u9fa5]", "");
	}
}
