/*
 * Holds thirty-two private static String values, "hgvb" plus ascending numbers from 5305 to 6898,
 * the largest set among these classes. The fields are initialized in declaration order when the
 * class is first initialized.
 */
package com.renvavex.constants.keys;

public final class Keys5305 {
    private static String firstKey = "hgvb5305";
    private static String secondKey = "hgvb5306";
    private static String thirdKey = "hgvb5307";
    /**
     * 5308 is skipped here because Keys5291 holds it, so a number lying between a class's first
     * and last values need not belong to that class.
     */
    private static String fourthKey = "hgvb5309";
    private static String fifthKey = "hgvb5310";
    private static String sixthKey = "hgvb5311";
    /**
     * The fourth through seventeenth fields form one consecutive run of fourteen values, 5309 to
     * 5322.
     */
    private static String seventhKey = "hgvb5312";
    private static String eighthKey = "hgvb5313";
    private static String ninthKey = "hgvb5314";
    private static String tenthKey = "hgvb5315";
    private static String eleventhKey = "hgvb5316";
    private static String twelfthKey = "hgvb5317";
    private static String thirteenthKey = "hgvb5318";
    private static String fourteenthKey = "hgvb5319";
    private static String fifteenthKey = "hgvb5320";
    private static String sixteenthKey = "hgvb5321";
    private static String seventeenthKey = "hgvb5322";
    /**
     * After 5322 the numbers jump to 5607; the remaining fifteen fields form short runs such as
     * 5607 to 5610 and 6748 to 6749, plus single values.
     */
    private static String eighteenthKey = "hgvb5607";
    private static String nineteenthKey = "hgvb5608";
    private static String twentiethKey = "hgvb5609";
    private static String twentyFirstKey = "hgvb5610";
    private static String twentySecondKey = "hgvb5630";
    private static String twentyThirdKey = "hgvb5724";
    private static String twentyFourthKey = "hgvb5725";
    private static String twentyFifthKey = "hgvb6134";
    private static String twentySixthKey = "hgvb6271";
    private static String twentySeventhKey = "hgvb6309";
    private static String twentyEighthKey = "hgvb6748";
    private static String twentyNinthKey = "hgvb6749";
    private static String thirtiethKey = "hgvb6772";
    private static String thirtyFirstKey = "hgvb6773";
    private static String thirtySecondKey = "hgvb6898";
}
