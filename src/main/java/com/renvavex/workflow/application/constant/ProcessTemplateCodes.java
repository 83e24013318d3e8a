/*
 * Template and workflow-configuration attribute codes; those for process ID, template data,
 * publish time, name and status (10708, 10709, 10712, 10715, 13695) are the @Attribute values on
 * WorkflowConfig and must match it.
 */
package com.renvavex.workflow.application.constant;

public final class ProcessTemplateCodes {

	/**
	 * 模板编码
	 */
	private static String templateCode10707 = "hkua10707";

	/**
	 * 流程配置-流程ID
	 */
	private static String templateCode10708 = "hkua10708";

	/**
	 * 流程配置-模板数据
	 */
	private static String templateCode10709 = "hkua10709";
	
	/**
	 * 流程配置-发布时间
	 */
	private static String templateCode10712 = "hkua10712";
	
	/**
	 * 流程配置-名称
	 */
	private static String templateCode10715 = "hkua10715";
	
	/**
	 * 流程配置-状态
	 */
	private static String templateCode13695 = "hkua13695";
	/**
	 * 模板编码
	 */
	private static String templateCode13696 = "hkua13696";
	/**
	 * 模板编码
	 */
	private static String templateCode13725 = "hkua13725";
	/**
	 * 模板编码
	 */
	private static String templateCode13736 = "hkua13736";

}
