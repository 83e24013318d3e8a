/*
 * Builds the pinyin-initial form of a string. getAllFirstLetter walks the text one char at a time,
 * copies chars below 0x80 through and hands every other char to getFirstLetter. getFirstLetter
 * encodes that char as GB2312, turns its two bytes into an area-position code and looks up the
 * range of SECTION_START that holds it. The two static tables are read-only and index-aligned, so
 * calls share no changing state and need no order.
 */
package com.renvavex.ddl.util;

import java.nio.charset.Charset;

/**
 * Pinyin initials of Chinese text, worked out from the GB2312 code of each character: the
 * first-level GB2312 characters are ordered by pinyin, so the code range a character falls in
 * gives its initial.
 */
public final class PinYinUtil {

	private static final Charset GB2312 = Charset.forName("GB2312");

	/**
	 * First GB2312 area-position code (area * 100 + position) of each initial.
	 */
	private static final int[] SECTION_START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};

	/**
	 * INITIALS[i] is the initial for codes from SECTION_START[i] up to, but not including,
	 * SECTION_START[i+1], so this table must stay exactly one entry shorter than SECTION_START.
	 */
	private static final char[] INITIALS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o',
			'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

	private PinYinUtil() {
	}

	/**
	 * Lowercase pinyin initial of every Chinese character of the text; other characters are kept
	 * as they are. Chinese characters outside the first GB2312 level have no initial here and are
	 * left out. Null gives "".
	 */
	public static String getAllFirstLetter(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// Only chars below 0x80 are copied unchanged; any other char that gets no initial is
			// dropped from the result.
			if (ch < 0x80) {
				sb.append(ch);
				continue;
			}
			char initial = getFirstLetter(ch);
			if (initial != 0) {
				sb.append(initial);
			}
		}
		return sb.toString();
	}

	/**
	 * The initial of one Chinese character, or 0 when it has none.
	 */
	private static char getFirstLetter(char ch) {
		byte[] bytes = String.valueOf(ch).getBytes(GB2312);
		// A char that does not encode to exactly two bytes has no area-position code.
		if (bytes.length != 2) {
			return 0;
		}
		// Example: bytes 0xB0 0xA1 give area 176-160=16 and position 161-160=1, so code 1601,
		// which lies in the first range and yields 'a'.
		int area = (bytes[0] & 0xff) - 160;
		int position = (bytes[1] & 0xff) - 160;
		int code = area * 100 + position;
		// The last SECTION_START entry (5590) only closes the final range, so a code at or above
		// it, like one below 1601, gets 0.
		if (code < SECTION_START[0] || code >= SECTION_START[SECTION_START.length - 1]) {
			return 0;
		}
		for (int i = 0; i < INITIALS.length; i++) {
			if (code >= SECTION_START[i] && code < SECTION_START[i + 1]) {
				return INITIALS[i];
			}
		}
		return 0;
	}
}
