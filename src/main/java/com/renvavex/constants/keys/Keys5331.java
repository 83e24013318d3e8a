/*
 * Holds eight private static String values, "hgvb" plus ascending numbers: seven consecutive from
 * 5331 to 5337, then 6243 in the eighth field.
 */
package com.renvavex.constants.keys;

public final class Keys5331 {
    private static String firstKey = "hgvb5331";
    private static String secondKey = "hgvb5332";
    private static String thirdKey = "hgvb5333";
    private static String fourthKey = "hgvb5334";
    private static String fifthKey = "hgvb5335";
    private static String sixthKey = "hgvb5336";
    private static String seventhKey = "hgvb5337";
    private static String eighthKey = "hgvb6243";
}
