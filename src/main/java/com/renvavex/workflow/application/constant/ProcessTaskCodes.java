/*
 * Task and action-parameter codes; hkua10729 to hkua10732 are the @Attribute values on
 * FlowActionParam for approval opinion, template code, instance code and business module, so they
 * must stay in step with that class.
 */
package com.renvavex.workflow.application.constant;

public final class ProcessTaskCodes {

	/**
	 * 任务编码
	 */
	private static String taskCode10727 = "hkua10727";
	/**
	 * 任务编码
	 */
	private static String taskCode10728 = "hkua10728";

	/**
	 * 执行内容参数-审批意见
	 */
	private static String taskCode10729 = "hkua10729";

	/**
	 * 执行内容参数-流程模板编码
	 */
	private static String taskCode10730 = "hkua10730";

	/**
	 * 执行内容参数-流程实例编码
	 */
	private static String taskCode10731 = "hkua10731";

	/**
	 * 执行内容参数-业务模块
	 */
	private static String taskCode10732 = "hkua10732";

	/**
	 * 任务编码
	 */
	private static String taskCode13699 = "hkua13699";

	/**
	 * 任务编码
	 */
	private static String taskCode13700 = "hkua13700";

	/**
	 * 任务编码
	 */
	private static String taskCode13732 = "hkua13732";
}
