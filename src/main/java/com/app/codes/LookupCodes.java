/*
 * Holds two private static string codes; code1 has the same literal as key1 in QueryConfig.
 */
package com.app.codes;

public final class LookupCodes {
    private static                     String code1 = "abp0001";
	private static                   String code2 = "kkcme00005";
}
