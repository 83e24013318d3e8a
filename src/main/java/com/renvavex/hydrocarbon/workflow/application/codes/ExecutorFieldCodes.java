/*
 * Holds two executor field codes as private static strings in a final class.
 */
package com.renvavex.hydrocarbon.workflow.application.codes;

/**
 * 工作流执行人字典编码
 */
public final class ExecutorFieldCodes {

    private static String fieldCode1 = "hkua13721";

    private static String fieldCode2 = "hkua13722";

}
