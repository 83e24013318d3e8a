/*
 * Gathers twelve node definition field codes as private static strings in one final class.
 * fieldCode1 to fieldCode7 lie in the hkua107xx range, and fieldCode8 onward switch to hkua137xx
 * values.
 */
package com.renvavex.hydrocarbon.workflow.application.codes;

/**
 * 工作流 定义表达信息
 */
public final class NodeFieldCodes {

    private static String fieldCode1 = "hkua10705";

    private static String fieldCode2 = "hkua10720";

    private static String fieldCode3 = "hkua10721";

    private static String fieldCode4 = "hkua10722";

    private static String fieldCode5 = "hkua10723";

    private static String fieldCode6 = "hkua10724";

    private static String fieldCode7 = "hkua10725";

    private static String fieldCode8 = "hkua13726";

    private static String fieldCode9 = "hkua13729";

    private static String fieldCode10 = "hkua13730";

    private static String fieldCode11 = "hkua13731";

    private static String fieldCode12 = "hkua13737";
}
