/*
 * Holds three private static string keys, visible only inside this final class.
 */
package com.renvavex.constants2;

public final class KeyGroupU {
    private static String firstKey = "hgvb5590" ;
    private static String secondKey = "hgvb5591" ;
    private static String thirdKey = "hgvb5592" ;
}
