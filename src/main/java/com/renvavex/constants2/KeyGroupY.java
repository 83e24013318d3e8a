/*
 * Holds three private static string keys, visible only inside this final class.
 */
package com.renvavex.constants2;

public final class KeyGroupY {
    private static String firstKey = "hgvb6099" ;
    private static String secondKey = "hgvb6100" ;
    private static String thirdKey = "hgvb6101" ;
}
