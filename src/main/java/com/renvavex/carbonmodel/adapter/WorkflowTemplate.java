/*
 * Keeps a template's node graph as two maps keyed by node id, start nodes and task nodes, and
 * looks up node properties across both.
 */
package com.renvavex.carbonmodel.adapter;

import com.renvavex.hydrocarbon.tmpl.dto.workflow.design.NodeProperty;
import com.renvavex.hydrocarbon.workflow.graph.GraphElement;
import com.renvavex.hydrocarbon.workflow.graph.LinkedNode;

import java.util.Map;

/**
 * 流程模板的节点关系图
 */

public class WorkflowTemplate {
	//------------------------------Constructors------------------------------
	public WorkflowTemplate(){}
	public WorkflowTemplate(String templateId, Map<String, LinkedNode> startNodes, Map<String, GraphElement> taskNodes){
		this.templateId = templateId;
		this.startNodes = startNodes;
		this.taskNodes = taskNodes;
	}
	
	//------------------------------Getters------------------------------
	public LinkedNode getStartNode() {
		// The start node is the entry in startNodes keyed by the template id itself; null if there
		// is none.
		return startNodes.get(getTemplateId());
	}
	public String getTemplateId() {
		return templateId;
	}
	public Map<String, LinkedNode> getStartNodes() {
		return startNodes;
	}
	public Map<String, GraphElement> getTaskNodes() {
		return taskNodes;
	}
	public NodeProperty getNodeProperty(String id) {
		// Start nodes are checked first, so an id in both maps resolves to the start node; an id
		// in neither gives null.
		GraphElement node = startNodes.get(id);
		if(node==null){
			node = taskNodes.get(id);
		}
		return node==null?null:node.getProperty();
	}
	
	//------------------------------Fields------------------------------
	private String templateId;
	private Map<String, LinkedNode> startNodes;
	private Map<String, GraphElement> taskNodes;
	
	//------------------------------Messages------------------------------
	private static String templateCode = "kkcmg14394";
	private static String templateLookupCode = "kkcm14395";
}
