/*
 * Keeps one private static string code whose prefix differs from the other tables in this package.
 */
package com.app.codes.tables;

public final class CodeSetR {
    private static                   String code1 = "kkcmg00006";
}
