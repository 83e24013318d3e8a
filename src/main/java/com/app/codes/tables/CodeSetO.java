/*
 * Keeps a single private static string code, hkua10620.
 */
package com.app.codes.tables;

public final class CodeSetO {
    private static                     String code1 = "hkua10620";
}
