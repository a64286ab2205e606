/*
 * Text encodings for requests: URL-safe Base64 and MD5 hex.
 */
package com.jalvavan.framework.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Encodings used by the cloud and account protocols.
 */
public class CryptoUtils {

	/** URL-safe Base64 of the UTF-8 text, without padding, so it can stand in a query string. */
	public static String encode(String text) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/** Lower-case hex MD5 of data. */
	static String md5(byte[] data) {
		try {
			// Sign 1 makes BigInteger read the digest as positive, and %032x pads leading zeros,
			// so the result is always 32 characters.
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
