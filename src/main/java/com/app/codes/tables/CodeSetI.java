package com.app.codes.tables;

/**
 * Keeps six private static string codes numbered consecutively from 10258 to 10263; being private,
 * they are visible only inside this class.
 */
public final class CodeSetI {
    private static                     String code1 = "hkua10258";
	private static                   String code2 = "hkua10259";
    private static                   String code3 = "hkua10260";
    private static                   String code4 = "hkua10261";
    private static                   String code5 = "hkua10262";
    private static                   String code6 = "hkua10263";
}
