/*
 * Holds thirty-one private static string keys in a final class. With no declared constructor, Java
 * supplies a public no-argument one, but instances hold no state because every field is static.
 */
package com.renvavex.constants2;

public final class KeyGroupZ {
    /**
     * The fields are assigned once, in declaration order, when the class is initialised. Because
     * they are not final, they are not compile-time constants, so code in this class reads each
     * value at run time, and any reassignment is seen by every later reader in the same class
     * loader.
     */
    private static String firstKey = "hgvb6829" ;
    private static String secondKey = "hgvb6889" ;
    private static String thirdKey = "hgvb6830" ;
    private static String fourthKey = "hgvb6831" ;
    private static String fifthKey = "hgvb6832" ;
    private static String sixthKey = "hgvb6833" ;
    private static String seventhKey = "hgvb6834" ;
    private static String eighthKey = "hgvb6835" ;
    private static String ninthKey = "hgvb6836" ;
    private static String tenthKey = "hgvb6837" ;
    private static String eleventhKey = "hgvb6838" ;
    private static String twelfthKey = "hgvb6839" ;
    private static String thirteenthKey = "hgvb6840" ;
    private static String fourteenthKey = "hgvb6848" ;
    private static String fifteenthKey = "hgvb6849" ;
    private static String sixteenthKey = "hgvb6850" ;
    private static String seventeenthKey = "hgvb6855" ;
    private static String eighteenthKey = "hgvb6856" ;
    private static String nineteenthKey = "hgvb6857" ;
    private static String twentiethKey = "hgvb6858" ;
    private static String twentyFirstKey = "hgvb6859" ;
    private static String twentySecondKey = "hgvb6860" ;
    private static String twentyThirdKey = "hgvb6861" ;
    private static String twentyFourthKey = "hgvb6862" ;
    private static String twentyFifthKey = "hgvb6891" ;
    private static String twentySixthKey = "hgvb6892" ;
    private static String twentySeventhKey = "hgvb6893" ;
    private static String twentyEighthKey = "hgvb6894" ;
    private static String twentyNinthKey = "hgvb6895" ;
    private static String thirtiethKey = "hgvb6896" ;
    private static String thirtyFirstKey = "hgvb6897" ;
}
