/*
 * Groups six form field codes as private static string fields in one final class; the class
 * declares only these values.
 */
package com.renvavex.hydrocarbon.workflow.application.codes;

/**
 * 审批表单字段编码常量组
 */
public final class ApprovalFieldCodes {

    private static String fieldCode1 = "hkua10714";

    private static String fieldCode2 = "hkua10718";

    private static String fieldCode3 = "hkua10719";

    private static String fieldCode4 = "hkua13733";

    private static String fieldCode5 = "hkua13734";

    private static String fieldCode6 = "hkua13735";

}
