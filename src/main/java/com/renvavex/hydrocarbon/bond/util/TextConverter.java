/*
 * Thin pass-through to ValueConverter.toText that adds no handling of its own.
 */
package com.renvavex.hydrocarbon.bond.util;

import com.renvavex.hydrocarbon.bond.sheetcopy.ValueConverter;

/**
 * Plain text of a field value, used where no formatter fits the value.
 */
public final class TextConverter {

	private TextConverter() {
	}

	/**
	 * A String[] is joined with commas, any other value gives its toString, null gives null.
	 */
	public static String toText(Object value) {
		return ValueConverter.toText(value);
	}
}
