/*
 * Holds seven private static String values, "hgvb" plus 6525 to 6532 with 6528 skipped, so the
 * fourth field holds 6529.
 */
package com.renvavex.constants.keys;

public final class Keys6525 {
    private static String firstKey = "hgvb6525";
    private static String secondKey = "hgvb6526";
    private static String thirdKey = "hgvb6527";
    private static String fourthKey = "hgvb6529";
    private static String fifthKey = "hgvb6530";
    private static String sixthKey = "hgvb6531";
    private static String seventhKey = "hgvb6532";
}
