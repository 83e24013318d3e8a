/*
 * Turns a raw password into "salt$hash" and checks a raw password against that form. Both
 * directions run through hash, with the salt fed in before the password bytes, and through hex
 * text, so encrypt and matches agree only while they share that order and encoding.
 */
package com.renvavex.carbon.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Stores passwords as a salted SHA-256 hash: "salt$hash", both in lower-case hex, with a new
 * random 16-byte salt for every encryption.
 */
public class PasswordUtil {

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String SEPARATOR = "$";

	/**
	 * The stored form of a raw password; null gives null.
	 */
	public static String encrypt(String rawPassword) {
		if (rawPassword == null) {
			return null;
		}
		byte[] salt = new byte[16];
		RANDOM.nextBytes(salt);
		// 16 salt bytes give 32 hex digits and the 32-byte SHA-256 digest gives 64, for 97
		// characters in all.
		return toHex(salt) + SEPARATOR + toHex(hash(salt, rawPassword));
	}

	/**
	 * True when the raw password hashes, with the stored salt, to the stored hash. False when
	 * either is null or the stored text is not in the "salt$hash" form.
	 */
	public static boolean matches(String rawPassword, String encodedPassword) {
		if (rawPassword == null || encodedPassword == null) {
			return false;
		}
		int sep = encodedPassword.indexOf(SEPARATOR);
		// indexOf takes "$" literally. A missing separator (-1) or an empty salt (0) is refused
		// before any decoding.
		if (sep <= 0) {
			return false;
		}
		byte[] salt;
		byte[] expected;
		try {
			// hexStringToBytes accepts either case and throws IllegalArgumentException on odd
			// length or a non-hex character, so such text simply does not match.
			salt = BaseTypeTransformUtil.hexStringToBytes(encodedPassword.substring(0, sep));
			expected = BaseTypeTransformUtil.hexStringToBytes(encodedPassword.substring(sep + 1));
		} catch (IllegalArgumentException e) {
			return false;
		}
		// MessageDigest.isEqual also returns false when the lengths differ, so a shortened stored
		// hash never matches.
		return MessageDigest.isEqual(expected, hash(salt, rawPassword));
	}

	private static byte[] hash(byte[] salt, String rawPassword) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(salt);
			return digest.digest(rawPassword.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("SHA-256 is not available.", e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
		}
		return sb.toString();
	}
}
