/*
 * Holds three private static string keys, visible only inside this final class.
 */
package com.renvavex.constants2;

public final class KeyGroupX {
    private static String firstKey = "hgvb6063" ;
    private static String secondKey = "hgvb6068" ;
    private static String thirdKey = "hgvb6069" ;
}
