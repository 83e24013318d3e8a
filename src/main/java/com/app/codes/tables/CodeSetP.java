/*
 * Keeps a single private static string code, hkua10618.
 */
package com.app.codes.tables;

public final class CodeSetP {
    private static                     String code1 = "hkua10618";
}
