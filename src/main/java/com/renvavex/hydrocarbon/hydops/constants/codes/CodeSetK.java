/*
 * Three private static String codes, "hydops088" to "hydops090".
 */
package com.renvavex.hydrocarbon.hydops.constants.codes;

public final class CodeSetK {
    private static String code1 = "hydops088";
    private static String code2 = "hydops089";
    private static String code3 = "hydops090";
}
