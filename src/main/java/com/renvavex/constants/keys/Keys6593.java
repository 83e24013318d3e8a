/*
 * Holds thirteen private static String values, "hgvb" plus ascending numbers starting at 6593.
 */
package com.renvavex.constants.keys;

public final class Keys6593 {
    private static String firstKey = "hgvb6593";
    private static String secondKey = "hgvb6594";
    private static String thirdKey = "hgvb6595";
    private static String fourthKey = "hgvb6596";
    private static String fifthKey = "hgvb6597";
    private static String sixthKey = "hgvb6598";
    private static String seventhKey = "hgvb6599";
    private static String eighthKey = "hgvb6600";
    private static String ninthKey = "hgvb6601";
    private static String tenthKey = "hgvb6602";
    private static String eleventhKey = "hgvb6603";
    /**
     * The first eleven fields run 6593 to 6603; the numbering then jumps to 6626 and 6631, with
     * 6605 to 6615 held in Keys6605 and 6622 to 6625 in Keys6622.
     */
    private static String twelfthKey = "hgvb6626";
    private static String thirteenthKey = "hgvb6631";
}
