/*
 * Keeps three private static string codes numbered consecutively from 10644 to 10646.
 */
package com.app.codes.tables;

public final class CodeSetB {
    private static                     String code1 = "hkua10644";
	private static                   String code2 = "hkua10645";
    private static                   String code3 = "hkua10646";
}
