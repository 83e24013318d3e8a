/*
 * Converts between text and base types without throwing for bad dates. Every date parse goes
 * through parseExact, which is strict and must consume the whole text, and parseAny tries a list
 * of patterns in turn. The truncating converters format a parsed date with a coarser pattern and
 * parse it back. Binary goes to and from "0x"-prefixed hex, and joined strings are split on
 * literal separators. The trimmed-list helpers build on the raw split, and the Long list builds on
 * the trimmed list.
 */
package com.renvavex.carbon.util;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Conversions between text and base types: dates in the fixed patterns of the stored data,
 * binary as "0x"-prefixed hex text, and joined strings split on their separators.
 */
public class BaseTypeTransformUtil {

	/** Separator of joined values, e.g. guest codes "a,b". */
	public static final String VCONNECTOR = ",";
	/** Separator of the fields of one serialized item, e.g. "k@,@v@,@". */
	public static final String AT_AT = "@,@";
	/** Separator of the items of a serialized list, e.g. "x@,,@y@,,@". */
	public static final String AT_AT_A = "@,,@";

	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String DATETIME_HH_FORMAT = "yyyy-MM-dd HH";
	public static final String DATETIME_MM_FORMAT = "yyyy-MM-dd HH:mm";
	public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	public static final String TIME_FORMAT = "HH:mm:ss";
	public static final String TIME_MS_FORMAT = "HH:mm:ss.SSS";

	/** Date patterns from the most to the least precise. */
	private static final String[] DATE_TIME_FORMATS = { TIMESTAMP_FORMAT, DATETIME_FORMAT, DATETIME_MM_FORMAT,
			DATETIME_HH_FORMAT, DATE_FORMAT, "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "yyyyMMdd" };

	/**
	 * Tried by converToTime only after every pattern in DATE_TIME_FORMATS has failed, so text that
	 * is a time of day alone lands here; "10:20" matches "HH:mm".
	 */
	private static final String[] TIME_FORMATS = { TIME_MS_FORMAT, TIME_FORMAT, "HH:mm" };

	/**
	 * Indexed by a nibble from 0 to 15, which gives upper-case output, unlike the lower-case hex
	 * that MD5Util and PasswordUtil write.
	 */
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	// ---------------------------------------------------------------- dates

	/**
	 * Parses the whole text (trimmed) with the pattern, strictly: "2020-13-01" and "2020-01-01x"
	 * give null, as do null and blank text.
	 */
	private static Date parseExact(String text, String pattern) {
		if (text == null) {
			return null;
		}
		String s = text.trim();
		if (s.isEmpty()) {
			return null;
		}
		// A new SimpleDateFormat on every call, because that class keeps state while parsing and
		// is not thread-safe, and these static methods may run on many threads at once.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient parsing refuses out-of-range fields such as month 13 instead of rolling them
		// into the next year.
		format.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date d = format.parse(s, pos);
		// The ParsePosition form of parse returns null instead of throwing. The index check
		// demands that the whole text was consumed: "2020-01-01x" stops at index 10 of 11 and is
		// refused.
		if (d == null || pos.getIndex() != s.length()) {
			return null;
		}
		return d;
	}

	/**
	 * Tries each pattern in turn and returns the first full match, or null.
	 */
	private static Date parseAny(String text, String... patterns) {
		// The first full match wins, and each attempt builds its own formatter.
		for (String pattern : patterns) {
			Date d = parseExact(text, pattern);
			if (d != null) {
				return d;
			}
		}
		return null;
	}

	private static String format(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		// Uses the JVM's default time zone, as parsing does, so the format-then-parse round trips
		// in the truncating converters stay in one zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * A date from text in any of the date or date-time patterns ("2020-08-07",
	 * "2020-08-07 10:20:30", ...), cut to the day (midnight). Null when nothing matches.
	 */
	public static Date converToDate(String text) {
		Date d = parseAny(text, DATE_TIME_FORMATS);
		if (d == null) {
			return null;
		}
		// Truncates by formatting to "yyyy-MM-dd" and parsing back: "2020-08-07 10:20:30" becomes
		// "2020-08-07", then midnight of that day in the default time zone. The reparse cannot
		// fail, since the text came from the same pattern.
		return parseExact(format(d, DATE_FORMAT), DATE_FORMAT);
	}

	/**
	 * A date-time from text in any of the date or date-time patterns; null when nothing matches.
	 */
	public static Date converToDateTime(String text) {
		return parseAny(text, DATE_TIME_FORMATS);
	}

	/**
	 * A date-time cut to the hour ("2020-08-07 10:20" gives 10:00); null when nothing matches.
	 */
	public static Date converToDateTime4HH(String text) {
		Date d = parseAny(text, DATE_TIME_FORMATS);
		// Same round trip with "yyyy-MM-dd HH": "2020-08-07 10:20:30" becomes "2020-08-07 10",
		// which is 10:00:00.000.
		return d == null ? null : parseExact(format(d, DATETIME_HH_FORMAT), DATETIME_HH_FORMAT);
	}

	/**
	 * A date-time cut to the minute; null when nothing matches.
	 */
	public static Date converToDateTime4mm(String text) {
		Date d = parseAny(text, DATE_TIME_FORMATS);
		return d == null ? null : parseExact(format(d, DATETIME_MM_FORMAT), DATETIME_MM_FORMAT);
	}

	/**
	 * A timestamp from text in any of the date or date-time patterns; null when nothing matches.
	 */
	public static Timestamp converToTimestamp(String text) {
		Date d = parseAny(text, DATE_TIME_FORMATS);
		// Keeps the milliseconds of the match, so ".123" in the timestamp pattern survives.
		return d == null ? null : new Timestamp(d.getTime());
	}

	/**
	 * A time from text: a full date-time keeps its date ("2020-08-07 10:20:30.123"), a time of
	 * day alone ("10:20:30") is taken on 1970-01-01. Null when nothing matches.
	 */
	public static Date converToTime(String text) {
		Date d = parseAny(text, DATE_TIME_FORMATS);
		if (d == null) {
			// SimpleDateFormat fills the missing date fields with 1970-01-01, in the default time
			// zone.
			d = parseAny(text, TIME_FORMATS);
		}
		return d;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss.SSS", or null for null.
	 */
	public static String converToTimestampString(Date date) {
		return format(date, TIMESTAMP_FORMAT);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss", or null for null.
	 */
	public static String converToDateTimeString(Date date) {
		return format(date, DATETIME_FORMAT);
	}

	/** The date when the text is exactly "yyyy-MM-dd", else null. */
	public static Date converWithDateFormat(String text) {
		return parseExact(text, DATE_FORMAT);
	}

	/** The date when the text is exactly "yyyy-MM-dd HH", else null. */
	public static Date converWithDateTimeHHFormat(String text) {
		return parseExact(text, DATETIME_HH_FORMAT);
	}

	/** The date when the text is exactly "yyyy-MM-dd HH:mm", else null. */
	public static Date converWithDateTimeMMFormat(String text) {
		return parseExact(text, DATETIME_MM_FORMAT);
	}

	/** The date when the text is exactly "yyyy-MM-dd HH:mm:ss", else null. */
	public static Date converWithDateTimeFormat(String text) {
		return parseExact(text, DATETIME_FORMAT);
	}

	/** The date when the text is exactly "yyyy-MM-dd HH:mm:ss.SSS", else null. */
	public static Date converWithTimestampFormat(String text) {
		return parseExact(text, TIMESTAMP_FORMAT);
	}

	// ---------------------------------------------------------------- binary

	/**
	 * "0x" followed by two upper-case hex digits per byte; {1, -1} gives "0x01FF". Null gives
	 * null.
	 */
	public static String conver2HexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// Room for two digits per byte plus the two-character "0x" prefix.
		StringBuilder sb = new StringBuilder(bytes.length * 2 + 2);
		conver2HexStringBuilder(sb, bytes, bytes.length);
		return sb.toString();
	}

	/**
	 * Appends "0x" and the hex of the first len bytes to sb.
	 */
	public static void conver2HexStringBuilder(StringBuilder sb, byte[] bytes, int len) {
		// The prefix is written even when len is 0, so an empty array gives "0x". len must not
		// exceed bytes.length, or indexing throws ArrayIndexOutOfBoundsException.
		sb.append("0x");
		for (int i = 0; i < len; i++) {
			// "& 0xFF" turns the signed byte into 0..255, so -1 becomes 255. The high and low
			// nibbles are then 15 and 15, giving "FF".
			int b = bytes[i] & 0xFF;
			sb.append(HEX[b >>> 4]).append(HEX[b & 0x0F]);
		}
	}

	/**
	 * Reads hex text back into bytes. A leading "0x"/"0X" is skipped, digits may be of either
	 * case, and null gives null. Text of odd length or with a non-hex character throws
	 * IllegalArgumentException.
	 */
	public static byte[] hexStringToBytes(CharSequence hex) {
		if (hex == null) {
			return null;
		}
		int start = 0;
		// The prefix is optional and may be either "0x" or "0X"; "0x" alone leaves zero digits and
		// gives an empty array.
		if (hex.length() >= 2 && hex.charAt(0) == '0' && (hex.charAt(1) == 'x' || hex.charAt(1) == 'X')) {
			start = 2;
		}
		int len = hex.length() - start;
		// For example "0x1FF" leaves 3 digits and throws.
		if (len % 2 != 0) {
			throw new IllegalArgumentException("Hex text has an odd number of digits.");
		}
		byte[] bytes = new byte[len / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Character.digit returns -1 for a character that is not a hex digit, and it takes
			// both upper and lower case.
			int hi = Character.digit(hex.charAt(start + 2 * i), 16);
			int lo = Character.digit(hex.charAt(start + 2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				// The position reported counts from the start of the whole text, prefix included.
				throw new IllegalArgumentException("Not a hex digit at " + (start + 2 * i) + ".");
			}
			// For "0x01FF", the second byte has hi 15 and lo 15, giving 255, which the cast to
			// byte turns into -1.
			bytes[i] = (byte) ((hi << 4) | lo);
		}
		return bytes;
	}

	/**
	 * The bytes of hex text as written by conver2HexString.
	 */
	public static byte[] converToBytes(String hex) {
		return hexStringToBytes(hex);
	}

	/**
	 * The bytes read as UTF-8 text; null gives null.
	 */
	public static String conver2UTF8String(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// Byte sequences that are not valid UTF-8 come out as replacement characters rather than
		// an exception.
		return new String(bytes, StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- joined strings

	/**
	 * Splits on the separator taken literally. Empty parts inside are kept, trailing empty parts
	 * are dropped (so "x@,,@y@,,@" gives ["x", "y"]); null gives an empty array.
	 */
	private static String[] split(String text, String separator) {
		if (text == null) {
			return new String[0];
		}
		// Pattern.quote makes the separator literal. split with the default limit drops trailing
		// empty parts, and "" gives [""], which transStrToList then drops after trimming.
		return text.split(Pattern.quote(separator));
	}

	/** Splits on ",". */
	public static String[] transStrToArrayByvconnector(String text) {
		return split(text, VCONNECTOR);
	}

	/** Splits on "@,@". */
	public static String[] transStrToArrayByAtAt(String text) {
		return split(text, AT_AT);
	}

	/** Splits on "@,,@". */
	public static String[] transStrToArrayByAtAtA(String text) {
		return split(text, AT_AT_A);
	}

	/**
	 * The parts of text split on the separator, each trimmed; empty parts are left out, so
	 * " a, ,b" gives ["a", "b"]. Null or blank text gives an empty list.
	 */
	public static List<String> transStrToList(String text, String separator) {
		List<String> list = new ArrayList<String>();
		for (String part : split(text, separator)) {
			String p = part.trim();
			// Parts that are empty after trimming are skipped, so ",a,," and " a " both give
			// ["a"].
			if (!p.isEmpty()) {
				list.add(p);
			}
		}
		return list;
	}

	/** transStrToList on ",". */
	public static List<String> transStrToList_VC(String text) {
		return transStrToList(text, VCONNECTOR);
	}

	/**
	 * transStrToList with every part parsed as a long; a part that is not a number throws
	 * NumberFormatException.
	 */
	public static List<Long> transStrToList_Long(String text, String separator) {
		List<Long> list = new ArrayList<Long>();
		for (String part : transStrToList(text, separator)) {
			// Parses the already-trimmed part, so "7, 8" gives [7, 8], while "7,x" throws on "x".
			list.add(Long.valueOf(part));
		}
		return list;
	}
}
