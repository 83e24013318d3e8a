/*
 * Holds six private static String values, "hgvb" plus 6575 to 6578 and then 6584 and 6620, in
 * ascending order.
 */
package com.renvavex.constants.keys;

public final class Keys6575 {
    private static String firstKey = "hgvb6575";
    private static String secondKey = "hgvb6576";
    private static String thirdKey = "hgvb6577";
    private static String fourthKey = "hgvb6578";
    private static String fifthKey = "hgvb6584";
    private static String sixthKey = "hgvb6620";
}
