/*
 * Checks, splits and generates string values. The presence checks follow two rules: hasText needs
 * a non-whitespace character and hasValue needs a non-empty string. The other checks delegate to
 * one of them, and random codes come from one shared SecureRandom.
 */
package com.renvavex.hydrocarbon.bond.sheetcopy;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 值的检查与生成：文本是否有内容、按分隔符拆分、生成随机编码与标识。
 */
public final class ValueUtils {

	/**
	 * 随机编码的字符表，基数radix取前radix个字符：10为数字，36加小写字母，62再加大写字母。
	 */
	private static final char[] DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();

	private static final SecureRandom RANDOM = new SecureRandom();

	private ValueUtils() {
	}

	/**
	 * 非null且含有非空白字符
	 */
	public static boolean hasText(String value) {
		if (value == null) {
			return false;
		}
		for (int i = 0; i < value.length(); i++) {
			if (!Character.isWhitespace(value.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 非null且不是空串，空白串也算有值
	 */
	public static boolean hasValue(String value) {
		return value != null && !value.isEmpty();
	}

	/**
	 * 与hasValue相同：非null且不是空串
	 */
	public static boolean isNotEmpty(String value) {
		return hasValue(value);
	}

	/**
	 * 可用作条件值：含有非空白字符
	 */
	public static boolean isPresent(String value) {
		return hasText(value);
	}

	/**
	 * 可用作名称：含有非空白字符
	 */
	public static boolean isValidValue(String value) {
		return hasText(value);
	}

	/**
	 * 按分隔符拆分，各段去掉首尾空白，空段丢弃；null得到空列表。
	 */
	public static List<String> split(String value, String separator) {
		List<String> result = new ArrayList<>();
		if (value == null) {
			return result;
		}
		int from = 0;
		// The loop runs while from is at most the length, so the segment after the last separator
		// is read; for "a, ,b" with "," the segments a, a blank one and b give [a, b].
		while (from <= value.length()) {
			int to = value.indexOf(separator, from);
			if (to < 0 || separator.isEmpty()) {
				to = value.length();
			}
			String part = value.substring(from, to).trim();
			if (!part.isEmpty()) {
				result.add(part);
			}
			// Advancing at least one character ends the loop after the last segment, even when an
			// empty separator took the whole string as one segment.
			from = to + Math.max(separator.length(), 1);
		}
		return result;
	}

	/**
	 * 长度为length的随机串，字符取自字符表的前radix个（2至62）。
	 */
	public static String randomString(int length, int radix) {
		if (radix < 2 || radix > DIGITS.length) {
			throw new IllegalArgumentException("radix must be between 2 and " + DIGITS.length + ": " + radix);
		}
		// A length of 0 gives the empty string; a negative length fails when the array is
		// allocated.
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			chars[i] = DIGITS[RANDOM.nextInt(radix)];
		}
		return new String(chars);
	}

	/**
	 * 随机编码，同randomString。
	 */
	public static String generateCode(int length, int radix) {
		return randomString(length, radix);
	}

	/**
	 * 新的唯一标识：32位十六进制的UUID，无连字符。
	 */
	public static String generateId() {
		// UUID text has 36 characters with four hyphens, which leaves 32 hex digits.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
