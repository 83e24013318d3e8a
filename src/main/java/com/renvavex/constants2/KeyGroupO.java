/*
 * Holds four private static, non-final string keys, readable only from inside this class.
 */
package com.renvavex.constants2;

public final class KeyGroupO {
    private static String firstKey = "hgvb6556" ;
    private static String secondKey = "hgvb6557" ;
    private static String thirdKey = "hgvb6558" ;
    private static String fourthKey = "hgvb6559" ;
}
