/*
 * Opinion and flow-record attribute codes; hkua10718 and hkua10719 are the @Attribute values on
 * FlowRecord for its operation and approval-opinion fields, so the two places must change
 * together.
 */
package com.renvavex.workflow.application.constant;

public final class ProcessOpinionCodes {

	/**
	 * 意见编码
	 */
	private static String opinionCode10714 = "hkua10714";

	/**
	 * 流程记录-操作
	 */
	private static String opinionCode10718 = "hkua10718";

	/**
	 * 流程记录-审批意见
	 */
	private static String opinionCode10719 = "hkua10719";

	/**
	 * 意见编码
	 */
	private static String opinionCode13733 = "hkua13733";

	/**
	 * 意见编码
	 */
	private static String opinionCode13734 = "hkua13734";

	/**
	 * 意见编码
	 */
	private static String opinionCode13735 = "hkua13735";

}
