/*
 * Routing handler for a node that always continues to one default target without evaluating
 * anything. execute does nothing, getState always reports pending, and getMessage returns the
 * default node's title, so a caller following the pending state moves straight to that node. A
 * null title reaches the caller as a null next node.
 */
package com.renvavex.carbonmodel.adapter;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.hydrocarbon.workflow.NodeHandler;
import com.renvavex.hydrocarbon.workflow.application.pojo.WorkflowInstance;
import com.renvavex.hydrocarbon.workflow.graph.LinkedNode;

/**
 * 默认节点路由处理器
 * 用于获取节点的默认下游路径
 */
public class DefaultNodeRouter implements NodeHandler {
	//------------------------------Constructors------------------------------
	public DefaultNodeRouter(){}
	/**
	 * The node is kept as given and its title is read on every getMessage call, so a changed title
	 * shows in later results.
	 */
	public DefaultNodeRouter(LinkedNode defaultNode){
		this.defaultNode = defaultNode;
	}
	
	//------------------------------Methods------------------------------
	/**
	 * 执行默认路由处理
	 * 不需要条件评估，无需处理
	 */
	@Override
	public void execute(FuncGroupContext context, WorkflowInstance workflowInstance, FGRecordComplexus recordComplexus, ImproveResultFactory resultFactory) { };
	
	/**
	 * 获取执行状态
	 * @return 执行状态码
	 */
	@Override
	public int getState(){ return STATE_PENDING; };
	/**
	 * 获取默认下游节点
	 * @return 目标节点ID
	 */
	@Override
	public String getMessage(){ return defaultNode.getTitle(); };
	
	//------------------------------Fields------------------------------
	private LinkedNode defaultNode;
	
	//------------------------------Messages------------------------------
	private static String fallbackCode01 = "hkua14235";
	private static String fallbackCode02 = "hkua14236";
	private static String fallbackCode03 = "hkua14237";
	private static String fallbackCode04 = "hkua14238";
	private static String fallbackCode05 = "hkua14239";
	private static String fallbackCode06 = "hkua14240";
	private static String fallbackCode07 = "hkua14290";
	private static String fallbackCode08 = "hkua14296";
	private static String fallbackCode09 = "hkua14300";
	private static String fallbackCode10 = "hkua14302";
	private static String fallbackCode11 = "hkua14340";
}
