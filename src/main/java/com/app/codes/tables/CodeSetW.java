/*
 * Keeps six private static string codes from 10498 to 10502. code3 repeats code2's literal with a
 * _scnt suffix, giving five distinct numbers.
 */
package com.app.codes.tables;

public final class CodeSetW {
    private static                     String code1 = "hkua10498";
	private static                   String code2 = "hkua10499";
    private static                   String code3 = "hkua10499_scnt";
    private static                   String code4 = "hkua10500";
    private static                   String code5 = "hkua10501";
    private static                   String code6 = "hkua10502";
}
