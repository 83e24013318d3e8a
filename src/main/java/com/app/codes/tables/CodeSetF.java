/*
 * Keeps five private static string codes numbered consecutively from 10315 to 10319, one per
 * field.
 */
package com.app.codes.tables;

public final class CodeSetF {
    private static                     String code1 = "hkua10315";
	private static                   String code2 = "hkua10316";
    private static                   String code3 = "hkua10317";
    private static                   String code4 = "hkua10318";
    private static                   String code5 = "hkua10319";
}
