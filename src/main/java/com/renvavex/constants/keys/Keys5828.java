/*
 * Holds one private static String value, "hgvb" followed by 5828.
 */
package com.renvavex.constants.keys;

public final class Keys5828 {
	private static String firstKey = "hgvb5828";
}
