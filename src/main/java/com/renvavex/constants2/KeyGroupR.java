/*
 * Holds five private static string keys. The class is final, so it cannot be subclassed.
 */
package com.renvavex.constants2;

public final class KeyGroupR {
    private static String firstKey = "hgvb6085" ;
    private static String secondKey = "hgvb6086" ;
    private static String thirdKey = "hgvb6087" ;
    private static String fourthKey = "hgvb6088" ;
    private static String fifthKey = "hgvb6747" ;
}
