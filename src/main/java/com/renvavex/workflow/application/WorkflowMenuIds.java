/*
 * Holds the numeric menu identifiers of the workflow pages as private static long fields, each
 * labelled by the Javadoc above it. The small values (301 to 2205) are int literals widened to
 * long, while the large ones carry the L suffix because they exceed the int range. Some labels
 * repeat, such as the two leave-application list entries at 301 and 304, so pick a field by its
 * name and value rather than by its comment.
 */
package com.renvavex.workflow.application;

/**
 * Declared final so it cannot be subclassed, and all of its state is static, so no instance is
 * needed to hold the values.
 */
public final class WorkflowMenuIds {

	/***
	 * 请假申请列表
	 */
	private static long leaveApplicationListMenuId = 301;

	/***
	 * 请假申请列表
	 */
	private static long secondLeaveApplicationListMenuId = 304;

	/***
	 * 私立学校教育教学后台解决方案
	 */
	private static long schoolSolutionMenuId = 308;

	/***
	 * 学校运营_建设中...
	 */
	private static long schoolOperationMenuId = 309;

	/***
	 * 前端工作流测试
	 */
	private static long frontendWorkflowTestMenuId = 2202;

	/***
	 * 后端工作流测试
	 */
	private static long backendWorkflowTestMenuId = 2203;

	/***
	 * 流程配置页面
	 */
	private static long workflowConfigPageMenuId = 2204;

	/**
	 * 流程示例
	 */
	private static long workflowExampleMenuId = 2205;

	/**
	 * 审批多层
	 */
	private static long multiLevelApprovalMenuId = 327749942201065472L;
	/**
	 * 换宿管审批
	 */
	private static long dormManagerChangeApprovalMenuId = 327749963675901952L;

	/**
	 * 流程日志列表
	 */
	private static long workflowLogListMenuId = 327749985150738432L;

	/**
	 * 请假出入校审批页面
	 */
	private static long leaveApprovalPageMenuId = 327750646575702016L;

	/**
	 * 请假出入校审批页面-查看流程
	 */
	private static long leaveApprovalViewFlowMenuId = 327750788309622784L;

	/**
	 * 流程节点详情页面
	 */
	private static long flowNodeDetailPageMenuId = 327750811931942912L;

	/**
	 * 流程详情页面
	 */
	private static long flowDetailPageMenuId = 327751007352954880L;

	/**
	 * 钻研流程测试
	 */
	private static long researchFlowTestMenuId = 327751033122758656L;

	/**
	 * 流程详情-查看日志明细
	 */
	private static long flowDetailLogMenuId = 327751050302627840L;

	/**
	 * 流程详情-查看日志明细
	 */
	private static long secondFlowDetailLogMenuId = 327751067482497024L;

	/**
	 * 流程详情-条件选择
	 */
	private static long flowDetailConditionMenuId = 327751093252300800L;

	/**
	 * 工作流发起和审批列表
	 */
	private static long workflowStartAndApprovalListMenuId = 327967935413657600L;

	/**
	 * 工作流详情页面
	 */
	private static long workflowDetailPageMenuId = 327968109359833088L;

	/**
	 * 出入校审批页面查看详情
	 */
	private static long campusApprovalDetailMenuId = 336702870249054208L;

	/**
	 * 出入校发起页面查看详情
	 */
	private static long campusStartDetailMenuId = 336702891723890688L;

	/**
	 * 出入校审批页面
	 */
	private static long campusApprovalPageMenuId = 336702906756276224L;

	/**
	 * 发起流程页
	 */
	private static long startFlowPageMenuId = 336705013437734912L;

}
