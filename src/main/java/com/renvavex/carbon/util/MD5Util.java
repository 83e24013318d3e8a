/*
 * Hashes text as UTF-8, or raw bytes, with MD5 and writes the 16-byte digest as 32 lower-case hex
 * digits; null input gives null.
 */
package com.renvavex.carbon.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public class MD5Util {

	/**
	 * The MD5 of the text's UTF-8 bytes; null gives null.
	 */
	public static String encrypt(String text) {
		if (text == null) {
			return null;
		}
		return encrypt(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The MD5 of the bytes; null gives null.
	 */
	public static String encrypt(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// Shifting then masking each nibble makes a negative byte such as -1 give "ff",
				// and Character.forDigit writes lower-case letters.
				sb.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("MD5 is not available.", e);
		}
	}
}
