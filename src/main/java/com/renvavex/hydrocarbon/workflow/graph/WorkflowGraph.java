/*
 * Holds a built workflow graph: the root key, plus chain nodes and option elements, each in a map
 * by node key.
 */
package com.renvavex.hydrocarbon.workflow.graph;

import com.renvavex.hydrocarbon.tmpl.dto.workflow.design.NodeProperty;

import java.util.Map;

public final class WorkflowGraph {
    /**
     * 根节点的key
     */
    private String name;

    /***
     * 连接节点数据
     */
    private Map<String, LinkedNode> transitions;

    /***
     * 节点的option（子结点）
     */
    private Map<String, GraphElement> nodes;

    /**
     * The maps are stored as passed, not copied, so later changes to them show through.
     */
    public WorkflowGraph(String name, Map<String, LinkedNode> transitions, Map<String, GraphElement> nodes) {
        this.name = name;
        this.transitions = transitions;
        this.nodes = nodes;
    }

    public final LinkedNode getRootNode() {
        return transitions.get(name);
    }

    public final String getName() {
        return name;
    }

    public final Map<String, LinkedNode> getTransitions() {
        return transitions;
    }

    public final Map<String, GraphElement> getNodes() {
        return nodes;
    }

    /**
     * Transitions are searched before option elements, so a key present in both returns the
     * transition's property; null means the key is absent or its property is unset.
     */
    public final NodeProperty findNodeProperty(String nodeId) {
        GraphElement node = transitions.get(nodeId);

        if (node == null) {
            node = nodes.get(nodeId);
        }

        return (node == null) ? null : node.getProperty();
    }
}
