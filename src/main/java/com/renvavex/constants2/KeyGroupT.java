/*
 * Holds four private static string keys that only code in this class can read or change.
 */
package com.renvavex.constants2;

public final class KeyGroupT {
    private static String firstKey = "hgvb5545" ;
    private static String secondKey = "hgvb5546" ;
    private static String thirdKey = "hgvb5547" ;
    private static String fourthKey = "hgvb5744" ;
}
