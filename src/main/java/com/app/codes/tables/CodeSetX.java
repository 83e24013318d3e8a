/*
 * Keeps three private static string codes numbered 10628, 10630 and 10692, which are not a
 * consecutive run.
 */
package com.app.codes.tables;

public final class CodeSetX {
    private static                     String code1 = "hkua10628";
    private static                   String code2 = "hkua10630";
    private static                   String code3 = "hkua10692";
}
