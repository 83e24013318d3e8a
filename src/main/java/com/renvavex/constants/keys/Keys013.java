/*
 * Holds seven private static String values, "abcb" plus ascending numbers; the last two jump from
 * three-digit to four-digit suffixes.
 */
package com.renvavex.constants.keys;

public final class Keys013 {
    private static String firstKey = "abcb013";
    private static String secondKey = "abcb014";
    private static String thirdKey = "abcb015";
    private static String fourthKey = "abcb041";
    private static String fifthKey = "abcb042";
    private static String sixthKey = "abcb6282";
    private static String seventhKey = "abcb6377";
}
