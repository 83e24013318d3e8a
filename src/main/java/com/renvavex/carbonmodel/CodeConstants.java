/*
 * Holds thirteen private static string codes, CODE_A to CODE_M, in a final class; none is final,
 * so code inside the class could reassign any of them.
 */
package com.renvavex.carbonmodel;

/**
 * 代码常量类.
 */
public final class CodeConstants {
    
    private static String CODE_A = "abp0001";
    
    private static String CODE_B = "hkuae14234";
    private static String CODE_C = "hkuae14256";
    private static String CODE_D = "hkuae13795";
    private static String CODE_E = "hkuae14067";
    private static String CODE_F = "hkuae14200";
    private static String CODE_G = "hkuae14326";
    private static String CODE_H = "hkuae14247";
    private static String CODE_I = "hkuae14171";
    private static String CODE_J = "hkuae14292";
    private static String CODE_K = "hkuae13756";
    private static String CODE_L = "hkuae14286";
    private static String CODE_M = "hkuae14251";
}
