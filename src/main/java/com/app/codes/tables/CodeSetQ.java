/*
 * Keeps nine private static string codes from 10347 to 10357. 10351 and 10355 are absent, so field
 * indexes drift from the numbers, and code9 holds 10357.
 */
package com.app.codes.tables;

public final class CodeSetQ {
    private static                     String code1 = "hkua10347";
	private static                   String code2 = "hkua10348";
    private static                   String code3 = "hkua10349";
    private static                   String code4 = "hkua10350";
    private static                   String code5 = "hkua10352";
    private static                   String code6 = "hkua10353";
    private static                   String code7 = "hkua10354";
    private static                   String code8 = "hkua10356";
    private static                   String code9 = "hkua10357";
}
