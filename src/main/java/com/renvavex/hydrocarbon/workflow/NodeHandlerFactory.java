/*
 * Builds the NodeHandler for one workflow node: the id is looked up in the template's start-node
 * map, and the node's type picks the handler.
 */
package com.renvavex.hydrocarbon.workflow;

import com.renvavex.carbonmodel.adapter.ApprovalHandler;
import com.renvavex.carbonmodel.adapter.ConditionalNodeRouter;
import com.renvavex.carbonmodel.adapter.DefaultNodeRouter;
import com.renvavex.carbonmodel.adapter.WorkflowTemplate;
import com.renvavex.hydrocarbon.workflow.graph.LinkedNode;
import com.renvavex.hydrocarbon.workflow.graph.NodeConfig;
import com.renvavex.hydrocarbon.workflow.graph.NodeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 节点处理器工厂
 */
public final class NodeHandlerFactory {

    /**
     * 创建节点的处理器
     * @param nodeId 节点ID
     * @return 节点处理器
     */
    public static NodeHandler create(String nodeId, WorkflowTemplate template) {
        LinkedNode childNode;
        if ((childNode = (LinkedNode)template.getStartNodes().get(nodeId)) != null) {
            NodeType nodeType = childNode.getNode().getNodeType();
            // START yields a DefaultNodeRouter, BRANCH a ConditionalNodeRouter and APPROVER an
            // ApprovalHandler. Any other type, like an id missing from the map, returns null, so
            // callers must check.
            switch (nodeType) {
                case START:
                    return new DefaultNodeRouter(childNode);
                case BRANCH:
                    // 条件处理器
                    List<NodeConfig> children = childNode.getNode().getChildren();
                    Map taskNodes = template.getTaskNodes();
                    List branches = new ArrayList<>();
                    // Branches keep the order of the node's children, each fetched from the
                    // task-node map by the child's key, and the router receives them in that
                    // order.
                    for (NodeConfig config : children) {
                        branches.add(taskNodes.get(config.getKey()));
                    }
                    return new ConditionalNodeRouter(childNode, branches);
                case APPROVER:
                    return new ApprovalHandler(childNode);
                default:
                    break;
            }
        }
        return null;
    }
}
