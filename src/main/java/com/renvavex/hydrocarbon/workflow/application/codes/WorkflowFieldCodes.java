/*
 * Holds nine workflow definition field codes as private static strings in one final class. The
 * same literals for the config id, action and executors are read straight from the parameter
 * record in WorkflowParamsHKUAE10726BNB.
 */
package com.renvavex.hydrocarbon.workflow.application.codes;

/**
 * 工作流定义字段编码常量
 */
public final class WorkflowFieldCodes {

    private static String fieldCode1 = "hkua10727";

    private static String fieldCode2 = "hkua10728";

    /**
     * Same literal as the approval opinion field that applyApproval reads.
     */
    private static String fieldCode3 = "hkua10729";

    private static String configIdCode = "hkua10730";

    private static String fieldCode5 = "hkua10731";

    private static String fieldCode6 = "hkua10732";

    private static String actionCode = "hkua13699";

    private static String fieldCode8 = "hkua13700";

    private static String executorsCode = "hkua13732";

}
