/*
 * Keeps three private static string codes, 10626, 10629 and 10703, which are not consecutive.
 */
package com.app.codes.tables;

public final class CodeSetN {
    private static                     String code1 = "hkua10626";
	private static                   String code2 = "hkua10629";
    private static                   String code3 = "hkua10703";
}
