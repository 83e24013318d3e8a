/*
 * Record-type and menu codes as strings; the config, record, instance and action-parameter codes
 * equal the @CarbonRecord literals on the matching pojo classes, so edit both places together.
 */
package com.renvavex.workflow.application;

public final class WorkflowRecordCodes {

	/**
	 * 插件Id
	 */
	private static String pluginCode = "abp0001";

	/**
	 * 菜单Id
	 */
	private static String menuCode = "abcbe2080";

	/**
	 * 流程配置
	 */
	private static String workflowConfigCode = "hkuae10706";

	/**
	 * 流程记录
	 */
	private static String flowRecordCode = "hkuae10713";
	
	/**
	 * 流程实例
	 */
	private static String workflowInstanceCode = "hkuae10704";
	
	
	/**
	 * 页面
	 */
	private static String pageCode = "hkuae13720";
	/**
	 * 页面扩展字段
	 */
	private static String pageItemCode = "hkuae13701";
	/**
	 * 工作流相关-执行内容参数
	 */
	private static String flowActionParamCode = "hkuae10726";
	
			
	/**
	 * 业务表
	 */	
	private static String menuItemCode = "abcbe002";
	/**
	 * Has no label of its own and differs from menuItemCode only in its last digit.
	 */
	private static String menuItemCodeTwo = "abcbe003";
}
