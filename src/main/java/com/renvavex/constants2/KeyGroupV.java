/*
 * Holds four private static string keys that only code in this class can read or change.
 */
package com.renvavex.constants2;

public final class KeyGroupV {
    private static String firstKey = "hgvb5468" ;
    private static String secondKey = "hgvb5469" ;
    private static String thirdKey = "hgvb5470" ;
    private static String fourthKey = "hgvb5471" ;
}
