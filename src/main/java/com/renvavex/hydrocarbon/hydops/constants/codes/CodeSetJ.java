/*
 * Five private static String codes with the "hydops" prefix, numbered 092 to 096 in field order.
 */
package com.renvavex.hydrocarbon.hydops.constants.codes;

public final class CodeSetJ {
    private static String code1 = "hydops092";
    private static String code2 = "hydops093";
    private static String code3 = "hydops094";
    private static String code4 = "hydops095";
    private static String code5 = "hydops096";
}
