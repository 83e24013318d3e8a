/*
 * Keeps six private static string codes from 10504 to 10508. code3 repeats code2's literal with a
 * _scnt suffix, so the list holds five distinct numbers.
 */
package com.app.codes.tables;

public final class CodeSetT {
    private static                     String code1 = "hkua10504";
	private static                   String code2 = "hkua10505";
    private static                   String code3 = "hkua10505_scnt";
    private static                   String code4 = "hkua10506";
    private static                   String code5 = "hkua10507";
    private static                   String code6 = "hkua10508";
}
