/*
 * Null-safe tests of blankness and emptiness for strings and other values, a long-parse test, and
 * a file-name split. The Object overloads look at collections, maps and arrays by size, and fall
 * back to the value's toString.
 */
package com.renvavex.carbon.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Null-safe checks on strings and values.
 */
public class StringHelper {

	/**
	 * True for null, "" and text of whitespace only.
	 */
	public static boolean isBlank(String value) {
		return value == null || value.trim().isEmpty();
	}

	public static boolean isNotBlank(String value) {
		return !isBlank(value);
	}

	/**
	 * True for null, blank text, an empty collection, map or array, and any other value whose
	 * text form is blank.
	 */
	public static boolean isBlank(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof CharSequence) {
			// value.toString() has the static type String, so this call goes to the String
			// overload and not back into this method.
			return isBlank(value.toString());
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).isEmpty();
		}
		if (value instanceof Map) {
			return ((Map<?, ?>) value).isEmpty();
		}
		if (value.getClass().isArray()) {
			return Array.getLength(value) == 0;
		}
		// Falls back to the text form, so Integer 0 ("0") is not blank, while an object whose
		// toString returns "  " is.
		return isBlank(value.toString());
	}

	/**
	 * True for null and "" only; whitespace is not empty.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	/**
	 * True for null, "", an empty collection, map or array, and any other value whose text form
	 * is "".
	 */
	public static boolean isEmpty(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).isEmpty();
		}
		if (value instanceof Map) {
			return ((Map<?, ?>) value).isEmpty();
		}
		if (value.getClass().isArray()) {
			return Array.getLength(value) == 0;
		}
		// Text falls through to here as well, so " " is not empty, unlike under isBlank.
		return value.toString().isEmpty();
	}

	/**
	 * True when the text parses as a long, e.g. "12" or "-3"; false for null, blank or "12a".
	 */
	public static boolean longable(String value) {
		if (isBlank(value)) {
			return false;
		}
		try {
			// Trims before parsing, so " 12 " counts as a long even though Long.parseLong refuses
			// surrounding spaces.
			Long.parseLong(value.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Splits a file name at its last dot: "a.b.png" gives ["a.b", "png"], "readme" gives
	 * ["readme"], and null or blank gives null. A name starting with its only dot (".env") is
	 * kept whole.
	 */
	public static String[] splitFileName(String fileName) {
		if (isBlank(fileName)) {
			return null;
		}
		int dot = fileName.lastIndexOf('.');
		// Covers no dot (-1), a leading only dot (0) and a trailing dot. "name." gives ["name"]
		// and ".env" gives [".env"].
		if (dot <= 0 || dot == fileName.length() - 1) {
			return new String[] { dot == fileName.length() - 1 ? fileName.substring(0, dot) : fileName };
		}
		return new String[] { fileName.substring(0, dot), fileName.substring(dot + 1) };
	}
}
