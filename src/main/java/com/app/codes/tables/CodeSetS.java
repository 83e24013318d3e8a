/*
 * Keeps two private static string codes numbered 10586 and 10587.
 */
package com.app.codes.tables;

public final class CodeSetS {
    private static                     String code1 = "hkua10586";
	private static                   String code2 = "hkua10587";
}
