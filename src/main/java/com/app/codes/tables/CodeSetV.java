/*
 * Keeps five private static string codes from 10522 to 10525. code3 is code2's literal with a
 * _scnt suffix added.
 */
package com.app.codes.tables;

public final class CodeSetV {
    private static                     String code1 = "hkua10522";
	private static                   String code2 = "hkua10523";
    private static                   String code3 = "hkua10523_scnt";
    private static                   String code4 = "hkua10524";
    private static                   String code5 = "hkua10525";
}
