/*
 * Drives one workflow instance forward from its current node until a node stops it. advance checks
 * the instance status, loads the node graph, then repeatedly gets a handler for the current node
 * from NodeHandlerFactory, runs it and reads its state: pending moves to the node named by
 * getMessage, done finishes the flow, and any other state parks the instance there. Parking
 * updates the instance's current node, title, page, executors, approval label and progress through
 * enterNode; finishing sets the end status and queues a closing FlowRecord. Refusals are added as
 * messages on the factory that advance returns.
 */
package com.renvavex.carbonmodel.adapter;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.ImproveResultFactory;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.RecordQueryProConJunctionFactory;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.hydrocarbon.tmpl.dto.workflow.design.NodeProperty;
import com.renvavex.hydrocarbon.workflow.NodeHandler;
import com.renvavex.hydrocarbon.workflow.NodeHandlerFactory;
import com.renvavex.hydrocarbon.workflow.application.pojo.FlowRecord;
import com.renvavex.hydrocarbon.workflow.application.pojo.WorkflowInstance;
import com.renvavex.hydrocarbon.workflow.graph.GraphCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程推进器
 */
public class WorkflowAdvancer {
	//------------------------------Constructors------------------------------
	public WorkflowAdvancer(){}
	public WorkflowAdvancer(FuncGroupContext context, WorkflowInstance instance, FGRecordComplexus complexus, ImproveResultFactory factory){
		this.context = context;
		this.instance = instance;
		this.complexus = complexus;
		this.factory = factory;
	}
	
	//------------------------------Methods------------------------------
	/**
	 * 执行流程推进
	 * @return 操作结果
	 */
	public ImproveResultFactory advance() {
		// A null instance yields null rather than the factory, so callers must handle both.
		if(this.instance == null) return null;
		
		Long status = instance.getZt状态();
		// Only this one status constant counts as running; any other is refused with the record
		// code and the loop never starts. The status must be non-null.
		if(327750788309622784L!=status.longValue()) { // 流程实例不在执行态
			factory.addRefuseMessage("hkuae10704", "流程实例不在执行态，"+instance.getRecordCode());
			return factory;
		}
		
		// 获取节点关系图
		Long workflowConfigId = instance.getWorkflowConfigId();
		String dqjdCode = instance.getDqjd当前节点();
		WorkflowTemplate graph = GraphCache.getGraph(workflowConfigId);
		if(graph==null) {
			factory.addRefuseMessage("hkuae10704", "没有找到流程实例的流程模板，"+instance.getRecordCode()+":"+workflowConfigId);
			return factory;
		}
		
		boolean isProcess = true;
		// One call can pass through several nodes: each pending handler hands over the next id,
		// e.g. two routing nodes in a row followed by a node that parks.
		while(dqjdCode!=null && isProcess){
			// 根据当前节点ID获取处理器
			NodeHandler handler = NodeHandlerFactory.create(dqjdCode, graph);
			// An id the factory cannot turn into a handler ends the loop with a refusal; continue
			// exits because isProcess is now false.
			if(handler==null) {
				factory.addRefuseMessage("hkuae10704", "节点转换失败，"+instance.getRecordCode()+":"+dqjdCode);
				isProcess = false;
				continue;
			}
			
			// 执行节点处理器
			handler.execute(context, instance, complexus, factory);
			// 检查执行结果
			int state = handler.getState();
			switch (state){
				case NodeHandler.STATE_PENDING:
					// 更新当前节点ID
					dqjdCode = handler.getMessage();
					// A pending handler with no next node ends the flow: execution status is set,
					// then finishWorkflow runs, and the loop exits on the null id.
					if (dqjdCode==null){
						instance.setZxzt执行状态(327751050302627840L);
						finishWorkflow(instance, factory);
					}
					break;
				case NodeHandler.STATE_DONE:
					finishWorkflow(instance, factory);
					isProcess = false;
					break;
				default:
					// Only a node different from the stored current node is entered, so parking on
					// the current node leaves its name, executors and progress as they were.
					if(!dqjdCode.equals(instance.getDqjd当前节点())){
						enterNode(dqjdCode, instance, graph);
					}
					// 暂停处理
					dqjdCode = null;
					isProcess = false;
			}
		}
		return factory;
	}
	
	/**
	 * 进入新节点
	 * @param nodeId 节点ID
	 * @param workflowInstance 流程实例
	 * @param graph 流程模板
	 */
	private void enterNode(String nodeId, WorkflowInstance workflowInstance, WorkflowTemplate graph){
		// 进入新节点
		workflowInstance.setDqjd当前节点(nodeId);
		
		// 更新节点名称和业务页面
		NodeProperty property = graph.getNodeProperty(nodeId);
		workflowInstance.setDqjdmc当前节点名称(property.getTitle());
		workflowInstance.setYwym业务页面(StringHelper.isBlank(property.getPageId())?null:property.getPageId().toString());
		
		// 设置可执行人
		List<String> executors = resolveExecutors(property);
		// Executors are replaced only by a non-empty result, so a node without configured users
		// keeps the previous node's executors.
		if(executors!=null && !executors.isEmpty()){
			workflowInstance.setExecutors(resolveExecutors(property));
		}
		
		// 更新审批方式
		String approveLabel = getApproveLabel(property);
		workflowInstance.setSpfs审批方式(approveLabel);
		
		// 更新进度
		workflowInstance.setJd进度(graph.getNodeProperty(nodeId).getRate());
	}
	
	/**
	 * 获取审批方式标签
	 * @param property 节点属性
	 * @return 审批方式标签
	 */
	private static String getApproveLabel(NodeProperty property){
		Long approveType = property.getApproveType();
		// Only the second constant yields 会签; the first and any other type give 或签. approveType
		// must be non-null.
		if(252627302734405632L==approveType.longValue()){
			return "或签";
		}else if(252627326356725760L==approveType.longValue()){
			return "会签";
		}else{
			return "或签";
		}
	}
	
	/**
	 * 解析可执行人
	 * @param nodeProperty 节点属性
	 * @return 可执行人列表，可能为null
	 */
	private List<String> resolveExecutors(NodeProperty nodeProperty){
		Long userSource = nodeProperty.getUserSource();
		List<String> executors = null;
		// User source picks the method: a person list is split into codes, a role list becomes
		// user codes through a relation query, and the four other listed sources, like unknown
		// ones, give null.
		if(327558743141949440L==userSource.longValue()){
			String executablePersons = nodeProperty.getExecutablePersons();
			if(StringHelper.isBlank(executablePersons)) return null;
			executors = splitExecutors(executablePersons);
		}else if(327558844073680896L==userSource.longValue()){
			// 按角色关系查询用户
			String executableRoles = nodeProperty.getExecutableRoles();
			if(StringHelper.isBlank(executableRoles)) return null;
			List<String> roleList = splitExecutors(executableRoles);
			List<Long> allowedRelationTypes = new ArrayList<Long>(); // 允许的关系类型
			allowedRelationTypes.add(69328017186241721L);
			RecordQueryProConJunctionFactory factory = CarbonPanel.getRecordQueryFactory("abcbe002")
				.getProConJunctionFactory();
			factory
				.getRelationCriterionFactory("abcbe003")
				.setInRelationTypes(allowedRelationTypes)
				.setInGuestCodes(roleList);
			executors = factory.goBack().queryCodes();
		}else if(327558899908255744L==userSource.longValue() || 327558927825543168L==userSource.longValue() || 327558957890314240L==userSource.longValue() || 327558983660118016L==userSource.longValue()) {
			// 这些用户来源不解析可执行人
		}
		return executors;
	}
	
	/**
	 * 分割可执行人字符串
	 * @param executors 可执行人字符串
	 * @return 可执行人列表
	 */
	private static List<String> splitExecutors(String executors){
		String[] executorArr = executors.split(",");
		List<String> executorList = new ArrayList<String>();
		for(String exe:executorArr){
			// Each comma-separated item keeps only the part before the first @R@, so "u1@R@x,u2"
			// yields [u1, u2].
			executorList.add(exe.split("@R@")[0]);
		}
		return executorList;
	}
	
	/**
	 * 完成流程
	 * @param workflowInstance 流程实例
	 * @param resultFactory 结果工厂
	 */
	private static void finishWorkflow(WorkflowInstance workflowInstance, ImproveResultFactory resultFactory){
		// 结束流程
		workflowInstance.setZt状态(327750811931942912L);
		// 清空当前节点
		workflowInstance.setDqjd当前节点(null);
		// 设置进度为100%
		workflowInstance.setJd进度("100%");
		
		// 创建流程记录
		FlowRecord flowRecord = new FlowRecord();
		flowRecord.setSpyj审批意见("流程结束");
		flowRecord.setWorkflowInstance(workflowInstance.getId());
		resultFactory.putRecordBean(flowRecord);
	}
	
	//------------------------------Fields------------------------------
	private FuncGroupContext context;
	private WorkflowInstance instance;
	private FGRecordComplexus complexus;
	private ImproveResultFactory factory;
	
	//------------------------------Messages------------------------------
	private static String advanceCode01 = "hkua14327";
	private static String advanceCode02 = "hkua14328";
	private static String advanceCode03 = "hkua14329";
	private static String advanceCode04 = "hkua14330";
	private static String advanceCode05 = "hkua14331";
	private static String advanceCode06 = "hkua14332";
	private static String advanceCode07 = "hkua14333";
}
