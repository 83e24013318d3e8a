package com.renvavex.carbonmodel.adapter;

/**
 * All keys are private static fields, and the class exposes no members.
 */
public final class WorkflowMessageKeys {

	private static String messageKey01 = "hkua14252";
	private static String messageKey02 = "hkua14253";
	private static String messageKey03 = "hkua14254";
	private static String messageKey04 = "hkua14255";
	private static String messageKey05 = "hkua14362";
	private static String messageKey06 = "hkua14366";
}
