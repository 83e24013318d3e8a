/*
 * Keeps four private static string codes whose numeric endings run consecutively from 10486 to
 * 10489.
 */
package com.app.codes.tables;

public final class CodeSetA {
    private static                     String code1 = "hkua10486";
	private static                     String code2 = "hkua10487";
    private static                   String code3 = "hkua10488";
    private static                   String code4 = "hkua10489";
}
