/*
 * Finds and strips a configurable prefix that marks 32-character lowercase hexadecimal codes in
 * text.
 */
package com.renvavex.core.history.util;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HistoryPrefix {

	/**
	 * lastValue is built once, when the class loads, so later changes to prefix do not update it.
	 */
	private static        String    lastValue = "";
	public static         String    prefix    = "";

	static {
		lastValue = prefix + "NOHISTORY";
	}

	/**
	 * 提取文本中带前缀的32位十六进制代码，返回去掉前缀后的代码集合。
	 */
	public static Set<String> extractHashes(String text) {
		Set<String> hashes = new HashSet<String>();
		// The current prefix is read on each call. With prefix "h", the text "x h" followed by 32
		// hex digits yields a set holding just the 32 digits. Repeated codes appear once.
		String regex = prefix + "[0-9a-f]{32}";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			String value = matcher.group();
			hashes.add(value.substring(prefix.length()));
		}
		return hashes;
	}

	public static String stripPrefix(String value) {
		if (value == null) {
			return null;
		}
		// Only one leading prefix is removed. A value without the prefix is returned unchanged.
		if (value.startsWith(prefix)) {
			return value.substring(prefix.length());
		} else {
			return value;
		}
	}
}
