/*
 * Keeps seven private static string codes numbered consecutively from 10074 to 10080, so codeN
 * ends in 10073 plus N; code7, for example, ends in 10080.
 */
package com.app.codes.tables;

public final class CodeSetM {
    private static                     String code1 = "hcom10074";
	private static                   String code2 = "hcom10075";
    private static                   String code3 = "hcom10076";
    private static                   String code4 = "hcom10077";
    private static                   String code5 = "hcom10078";
    private static                   String code6 = "hcom10079";
    private static                   String code7 = "hcom10080";
}
