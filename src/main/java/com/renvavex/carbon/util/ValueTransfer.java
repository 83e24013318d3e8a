/*
 * Escapes strings by first doubling each backslash; the SQL variant then lets commons-lang double
 * single quotes, while null passes through.
 */
package com.renvavex.carbon.util;

import org.apache.commons.lang.StringEscapeUtils;

public class ValueTransfer {

	public static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		value = value.replace("\\", "\\\\");
		return StringEscapeUtils.escapeSql(value);
	}

	public static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		value = value.replace("\\", "\\\\");
		return value;
	}
}
