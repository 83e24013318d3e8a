/*
 * Six record codes, five consecutive from 13702 to 13706 plus 13719, each field named after the
 * digits of its string value.
 */
package com.renvavex.workflow.application.constant;

public final class ProcessRecordCodes {

	/**
	 * 记录编码
	 */
	private static String recordCode13702 = "hkua13702";

	/**
	 * 记录编码
	 */
	private static String recordCode13703 = "hkua13703";

	/**
	 * 记录编码
	 */
	private static String recordCode13704 = "hkua13704";

	/**
	 * 记录编码
	 */
	private static String recordCode13705 = "hkua13705";

	/**
	 * 记录编码
	 */
	private static String recordCode13706 = "hkua13706";

	/**
	 * 记录编码
	 */
	private static String recordCode13719 = "hkua13719";

}
