/*
 * Holds five private static String values, "abcb" plus ascending numbers from 2035 to 2042, while
 * 2041 sits in Keys2023.
 */
package com.renvavex.constants.keys;

public final class Keys2035 {
    private static String firstKey =  "abcb2035";
    private static String secondKey =  "abcb2038";
    private static String thirdKey =  "abcb2039";
    private static String fourthKey =  "abcb2040";
    private static String fifthKey =  "abcb2042";
}
