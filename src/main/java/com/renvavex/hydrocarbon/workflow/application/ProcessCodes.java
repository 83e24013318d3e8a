/*
 * Holds ten workflow template codes as private static String fields of a final class.
 */
package com.renvavex.hydrocarbon.workflow.application;

public final class ProcessCodes {
    /***
     * 流程模板编码
     */
    private static String templateCode1 = "abp0001";
    /**
     * Each code is a lowercase letter prefix followed by digits, seven to ten characters long.
     */
    private static String templateCode2 = "abcbe2080";
    private static String templateCode3 = "hkuae10706";
    private static String templateCode4 = "abcbe002";
    private static String templateCode5 = "abcbe003";
    private static String templateCode6 = "hkuae13720";
    private static String templateCode7 = "hkuae13701";
    private static String templateCode8 = "hkuae10713";
    private static String templateCode9 = "hkuae10704";
    private static String templateCode10 = "hkuae10726";
}
