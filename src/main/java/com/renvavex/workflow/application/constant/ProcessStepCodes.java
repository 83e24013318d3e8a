/*
 * Step codes with one shared prefix; each field name repeats the digits after it, including
 * leading zeros, so stepCode005 holds the value ending in 005. The numbers are not contiguous, so
 * a suffix with no field has no constant here.
 */
package com.renvavex.workflow.application.constant;

public final class ProcessStepCodes {

	/**
	 * 步骤编码
	 */
	private static String stepCode005 = "abcb005";

	/**
	 * 步骤编码
	 */
	private static String stepCode006 = "abcb006";

	/**
	 * 步骤编码
	 */
	private static String stepCode008 = "abcb008";

	/**
	 * 步骤编码
	 */
	private static String stepCode009 = "abcb009";

	/**
	 * 步骤编码
	 */
	private static String stepCode043 = "abcb043";

	/**
	 * 步骤编码
	 */
	private static String stepCode047 = "abcb047";

	/**
	 * 步骤编码
	 */
	private static String stepCode2020 = "abcb2020";

	/**
	 * 步骤编码
	 */
	private static String stepCode2021 = "abcb2021";

	/**
	 * 步骤编码
	 */
	private static String stepCode614 = "abcb614";

	/**
	 * 步骤编码
	 */
	private static String stepCode615 = "abcb615";

}
