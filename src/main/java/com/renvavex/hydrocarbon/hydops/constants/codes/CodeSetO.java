/*
 * Four private static String codes, "hydops137" to "hydops140", one per consecutive number.
 */
package com.renvavex.hydrocarbon.hydops.constants.codes;

public final class CodeSetO {
    private static String code1 = "hydops137";
    private static String code2 = "hydops138";
    private static String code3 = "hydops139";
    private static String code4 = "hydops140";
}
