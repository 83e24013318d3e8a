/*
 * Keeps four private static string codes numbered consecutively from 2081 to 2084.
 */
package com.app.codes.tables;

public final class CodeSetE {
    private static                     String code1 = "abcb2081";
	private static                   String code2 = "abcb2082";
    private static                   String code3 = "abcb2083";
    private static                   String code4 = "abcb2084";
}
