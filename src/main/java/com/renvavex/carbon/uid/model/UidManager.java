/*
 * Issues new ids by delegating to LongUidManager and StringUidManager, and classifies record
 * codes. isGood tries the accepted shapes in this order: a uid that StringUidManager accepts, a
 * text name, a positive long joined by '_' to a name, and last a positive long alone. Both isBad
 * methods negate it, and the two-argument form also rejects a null or blank model code.
 */
package com.renvavex.carbon.uid.model;

import com.renvavex.carbon.util.LongUidManager;
import com.renvavex.carbon.util.StringUidManager;

/**
 * Record codes and other unique ids. A record code is good when it is a positive long in decimal
 * ("273248445744848898"), a 32-digit lower-case hex uid, or a name that a model keyed by text uses
 * ("customer", "hgvb6190"); anything else is bad.
 */
public class UidManager {

	/**
	 * A new record code for the model. It is a long in decimal, which suits models keyed by LONG
	 * as well as those keyed by STRING.
	 */
	public static String getUID(String modelCode) {
		return getLongableUID();
	}

	public static Long getLongUID() {
		return LongUidManager.getLongUID();
	}

	/**
	 * A long id below 2^53 (at most 16 digits).
	 */
	public static Long getLongUID16() {
		return LongUidManager.getLongUID16();
	}

	/**
	 * A long id for the serial (row id) column of log and binary tables.
	 */
	public static Long getLongUID4Serial() {
		return LongUidManager.getLongUID();
	}

	/**
	 * A new long id as decimal text.
	 */
	public static String getLongableUID() {
		return String.valueOf(LongUidManager.getLongUID());
	}

	/**
	 * A new 32-digit hex uid.
	 */
	public static String getStringUID() {
		return StringUidManager.getUID();
	}

	public static boolean isGood(String code) {
		if (code == null) {
			return false;
		}
		if (StringUidManager.isGood(code)) {
			return true;
		}
		// a name that a model keyed by text takes as its record code (a module name, an item or model code)
		if (code.matches("[A-Za-z_][A-Za-z0-9_\\-]*") && !"null".equals(code) && !"undefined".equals(code)) {
			return true;
		}
		// a record's code and a name joined by '_', the code of a service model's record of a named item (a running
		// program's setting: programCode_property, for instance 910000000000000001_hydrocarbon.devops.log-visit)
		int split = code.indexOf('_');
		// Only the first '_' splits, so for "12_a_b.c" the prefix "12" is a positive long and
		// "a_b.c" uses only letters, digits, '_', '.' and '-', making the code good. "0_x" fails
		// here because "0" is not positive, and it fails the name check above because it starts
		// with a digit.
		if (split > 0 && isPositiveLong(code.substring(0, split)) && code.substring(split + 1).matches("[A-Za-z0-9_.\\-]+")) {
			return true;
		}
		return isPositiveLong(code);
	}

	public static boolean isBad(String code) {
		return !isGood(code);
	}

	/**
	 * Bad when the model code is null or blank, or the record code is bad.
	 */
	public static boolean isBad(String modelCode, String code) {
		return modelCode == null || modelCode.trim().isEmpty() || isBad(code);
	}

	/**
	 * Checks every character for an ASCII digit before parsing, so signs, spaces and other digit
	 * scripts are refused even where Long.parseLong would take them ("+5", "-5"). Text of more
	 * than 19 digits is refused outright, the catch covers 19-digit values above Long.MAX_VALUE
	 * such as "9999999999999999999", and "> 0" rejects "0" and "000".
	 */
	private static boolean isPositiveLong(String code) {
		int len = code.length();
		if (len == 0 || len > 19) {
			return false;
		}
		for (int i = 0; i < len; i++) {
			char c = code.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		try {
			return Long.parseLong(code) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
