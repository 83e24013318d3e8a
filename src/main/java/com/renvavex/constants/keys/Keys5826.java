/*
 * Holds one private static String value, "hgvb" followed by 5826.
 */
package com.renvavex.constants.keys;

public final class Keys5826 {
	private static String firstKey = "hgvb5826";
}
