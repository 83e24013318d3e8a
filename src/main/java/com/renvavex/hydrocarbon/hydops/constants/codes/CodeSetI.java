/*
 * Four private static String codes with the "hydops" prefix, numbered 102 to 105 in field order.
 */
package com.renvavex.hydrocarbon.hydops.constants.codes;

public final class CodeSetI {
    private static String code1 = "hydops102";
    private static String code2 = "hydops103";
    private static String code3 = "hydops104";
    private static String code4 = "hydops105";
}
