/*
 * Holds two private static string keys, visible only within this class.
 */
package com.renvavex.constants2;

public final class KeyGroupP {
    private static String firstKey = "hgvb6561" ;
    private static String secondKey = "hgvb6572" ;
}
