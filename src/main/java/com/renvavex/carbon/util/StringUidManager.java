/*
 * Generates and checks 32-character lowercase hex ids made from random UUIDs, and builds random
 * six-character codes from a lowercase-letter-and-digit alphabet that is copied into a char array
 * at class load.
 */
package com.renvavex.carbon.util;

import java.util.UUID;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StringUidManager {

	private static Logger logger = LoggerFactory.getLogger(StringUidManager.class);
	public static Pattern pattern = Pattern.compile("^[0-9a-f]{32}$");

	private static final String code_ = "abcdefghijklmnopqrstuvwxyz0123456789";
	private static char[] alphabet;
	private static int alphabetLength = code_.length();
	/**
	 * Letters come first in the alphabet, so indices below 26 are always letters.
	 */
	private static int letterRange = alphabetLength - 10;

	static {
		alphabet = new char[alphabetLength];
		for (int i = 0; i < alphabetLength; i++) {
			alphabet[i] = code_.charAt(i);
		}
	}

	public static boolean isGood(String code) {
		if (code == null) {
			return false;
		}
		if (pattern.matcher(code).matches()) {
			return true;
		}
		return false;
	}

	public static boolean isBad(String code) {
		if (isGood(code)) {
			return false;
		}
		return true;
	}

	public static String getUID() {
		UUID u = UUID.randomUUID();
		return u.toString().replace("-", "");
	}

	public static String newLowerCode6() {
		char[] chars = new char[6];
		// Scaling by 26 keeps the first character a letter; e.g. random 0.999 gives index 25, 'z'.
		chars[0] = alphabet[(int) (Math.random() * letterRange)];
		for (int i = 1; i < 6; i++) {
			int x = (int) (Math.random() * alphabetLength);
			chars[i] = alphabet[x];
		}

		return new String(chars);
	}
}
