/*
 * Keeps five private static string codes numbered consecutively from 10638 to 10642.
 */
package com.app.codes.tables;

public final class CodeSetL {
    private static                     String code1 = "hkua10638";
	private static                   String code2 = "hkua10639";
    private static                   String code3 = "hkua10640";
    private static                   String code4 = "hkua10641";
    private static                   String code5 = "hkua10642";
}
