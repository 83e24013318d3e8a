/*
 * Keeps five private static string codes; the first three run from 010 to 012, while code4 and
 * code5 jump to 046 and 2049.
 */
package com.app.codes.tables;

public final class CodeSetG {
    private static                     String code1 = "abcb010";
	private static                   String code2 = "abcb011";
    private static                   String code3 = "abcb012";
    private static                   String code4 = "abcb046";
    private static                   String code5 = "abcb2049";
}
