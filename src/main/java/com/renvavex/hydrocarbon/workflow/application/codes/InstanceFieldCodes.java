/*
 * Collects nine workflow instance field codes as private static strings in one final class. The
 * first five lie in the hkua107xx range and the rest in hkua136xx and hkua137xx.
 */
package com.renvavex.hydrocarbon.workflow.application.codes;

/**
 * 工作流实例表单字段编码
 */
public final class InstanceFieldCodes {

    private static String fieldCode1 = "hkua10707";

    private static String fieldCode2 = "hkua10708";

    private static String fieldCode3 = "hkua10709";

    private static String fieldCode4 = "hkua10712";

    private static String fieldCode5 = "hkua10715";

    private static String fieldCode6 = "hkua13695";

    private static String fieldCode7 = "hkua13696";

    private static String fieldCode8 = "hkua13725";

    private static String fieldCode9 = "hkua13736";
}
