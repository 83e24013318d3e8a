/*
 * Lists the long identifiers of the workflow tables and trees, each labelled by its Javadoc.
 * Several come in adjacent pairs where the tree id is the table id plus one, for example
 * instanceTableId 331851593019072514 with instanceTreeId 331851593019072515, and flowRecordTableId
 * ending 418 with flowRecordTreeId ending 419. The template field table and tree appear three
 * times with different values, and templateTableId pairs with fourthTemplateTreeId, so the ordinal
 * word in a name, not the label, tells the copies apart.
 */
package com.renvavex.workflow.application;

/**
 * Every value needs the L suffix because each one exceeds the int range.
 */
public final class WorkflowResourceIds {

	/**
	 * 流程表
	 */
	private static long flowTableId = 69328017186241719L;

	/**
	 * 流程模版表
	 */
	private static long flowTemplateTableId = 69328017186241721L;

	/**
	 * 流程节点内容表
	 */
	private static long flowNodeContentTableId = 69328017186241729L;

	/**
	 * 流程流转连接表
	 */
	private static long flowTransitionTableId = 69328017186241730L;

	/**
	 * 流程-业务关联表
	 */
	private static long flowBusinessRelationTableId = 261138544935608322L;

	/**
	 * 流程日志表
	 */
	private static long flowLogTableId = 261138544935608323L;

	/**
	 * 复杂表单-元数据表
	 */
	private static long complexFormMetaTableId = 327745621463965698L;

	/**
	 * 复杂表单-实例数据表
	 */
	private static long complexFormInstanceTableId = 327745621463965699L;

	/**
	 * 步骤表
	 */
	private static long stepTableId = 327748189854408706L;

	/**
	 * 审批项
	 */
	private static long approvalItemId = 327748189854408707L;

	/**
	 * 流程模板字段表
	 */
	private static long templateFieldTableId = 327968285453492226L;

	/**
	 * 流程模板树
	 */
	private static long templateTreeId = 327968285453492227L;

	/**
	 * 流程模板字段表
	 */
	private static long secondTemplateFieldTableId = 327968749309960194L;

	/**
	 * 流程模板树
	 */
	private static long secondTemplateTreeId = 327968749309960195L;

	/**
	 * 流程模板字段表
	 */
	private static long thirdTemplateFieldTableId = 327971208178737154L;

	/**
	 * 流程模板树
	 */
	private static long thirdTemplateTreeId = 327971208178737155L;

	/**
	 * 流程实例表
	 */
	private static long instanceTableId = 331851593019072514L;

	/**
	 * 流程实例树
	 */
	private static long instanceTreeId = 331851593019072515L;

	/**
	 * 流程模板表
	 */
	private static long templateTableId = 331876488797003778L;

	/**
	 * 流程模板树
	 */
	private static long fourthTemplateTreeId = 331876488797003779L;

	/**
	 * 流程记录表
	 */
	private static long flowRecordTableId = 336887223130300418L;

	/**
	 * 流程记录树
	 */
	private static long flowRecordTreeId = 336887223130300419L;

	/**
	 * 审批步骤流转表
	 */
	private static long approvalStepTransitionTableId = 337998356939579394L;

	/**
	 * 审批步骤流转树
	 */
	private static long approvalStepTransitionTreeId = 337998356939579395L;

}
