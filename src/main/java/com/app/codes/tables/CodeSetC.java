/*
 * Keeps eight private static string codes numbered consecutively from 10477 to 10484. The fields
 * are static but not final, so code inside the class could reassign them.
 */
package com.app.codes.tables;

public final class CodeSetC {
    private static                     String code1 = "hkua10477";
	private static                   String code2 = "hkua10478";
    private static                   String code3 = "hkua10479";
    private static                   String code4 = "hkua10480";
    private static                   String code5 = "hkua10481";
    private static                   String code6 = "hkua10482";
    private static                   String code7 = "hkua10483";
    private static                   String code8 = "hkua10484";
}
