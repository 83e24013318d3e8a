/*
 * Keeps one private static string shared by every instance; the class is final.
 */
package com.renvavex.common;

public final class CodeHolder {

    private static String code = "abp0001";

    public CodeHolder() {
    }
}
