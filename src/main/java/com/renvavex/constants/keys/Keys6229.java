/*
 * Holds two private static String values, "hgvb" followed by 6229 and 6238.
 */
package com.renvavex.constants.keys;

public final class Keys6229 {
    private static String firstKey = "hgvb6229";
    private static String secondKey = "hgvb6238";
}
