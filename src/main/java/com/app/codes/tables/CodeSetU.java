/*
 * Keeps six private static string codes from 10516 to 10520. code3 repeats code2's literal with a
 * _scnt suffix, so only five distinct numbers appear.
 */
package com.app.codes.tables;

public final class CodeSetU {
    private static                     String code1 = "hkua10516";
	private static                   String code2 = "hkua10517";
    private static                   String code3 = "hkua10517_scnt";
    private static                   String code4 = "hkua10518";
    private static                   String code5 = "hkua10519";
    private static                   String code6 = "hkua10520";
}
