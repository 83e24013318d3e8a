/*
 * Attribute codes for workflow instance fields, with each field name ending in the digits of its
 * value. The six codes from hkua10720 to hkua10725 are the @Attribute values on WorkflowInstance
 * for current node, status, execution status, progress, business code and business page, so a
 * change here needs the same change on that class.
 */
package com.renvavex.workflow.application.constant;

public final class ProcessInstanceCodes {

	/**
	 * 实例ID
	 */
	private static String instanceCode10705 = "hkua10705";

	/**
	 * 流程实例-当前节点
	 */
	private static String instanceCode10720 = "hkua10720";

	/**
	 * 流程实例-状态
	 */
	private static String instanceCode10721 = "hkua10721";

	/**
	 * 流程实例-执行状态
	 */
	private static String instanceCode10722 = "hkua10722";

	/**
	 * 流程实例-进度
	 */
	private static String instanceCode10723 = "hkua10723";

	/**
	 * 流程实例-业务编码
	 */
	private static String instanceCode10724 = "hkua10724";

	/**
	 * 流程实例-业务页面
	 */
	private static String instanceCode10725 = "hkua10725";

	/**
	 * 实例ID
	 */
	private static String instanceCode13726 = "hkua13726";

	/**
	 * 实例ID
	 */
	private static String instanceCode13729 = "hkua13729";

	/**
	 * 实例ID
	 */
	private static String instanceCode13730 = "hkua13730";
	
	/**
	 * 实例ID
	 */
	private static String instanceCode13731 = "hkua13731";
	
	/**
	 * 实例ID
	 */
	private static String instanceCode13737 = "hkua13737";
}
