/*
 * Holds four private static string keys that only code in this class can read or change.
 */
package com.renvavex.constants2;

public final class KeyGroupS {
    private static String firstKey = "hgvb6751" ;
    private static String secondKey = "hgvb6752" ;
    private static String thirdKey = "hgvb6753" ;
    private static String fourthKey = "hgvb6754" ;
}
