/*
 * Holds fourteen private static string keys in a final class. Being static, each key belongs to
 * the class rather than to instances. Being non-final, each can be reassigned from inside the
 * class, and every later reader sees the change.
 */
package com.renvavex.constants2;

public final class KeyGroupQ {
    private static String firstKey = "hgvb5268" ;
    private static String secondKey = "hgvb5269" ;
    private static String thirdKey = "hgvb5270" ;
    private static String fourthKey = "hgvb5273" ;
    private static String fifthKey = "hgvb5274" ;
    private static String sixthKey = "hgvb5275" ;
    private static String seventhKey = "hgvb5276" ;
    private static String eighthKey = "hgvb5277" ;
    private static String ninthKey = "hgvb5278" ;
    private static String tenthKey = "hgvb5279" ;
    private static String eleventhKey = "hgvb5601" ;
    private static String twelfthKey = "hgvb5602" ;
    private static String thirteenthKey = "hgvb6059" ;
    private static String fourteenthKey = "hgvb6089" ;
}
