/*
 * Design data for one workflow node, filled by fastjson straight into private fields, with a chain
 * successor in child and branch options in children.
 */
package com.renvavex.hydrocarbon.workflow.graph;

import java.util.List;

/**
 * 节点设计数据
 */
public class NodeConfig {
    /***
     * 唯一ID
     */
    private String key;
    /***
     * 节点名称
     */
    private String label;
    /***
     * 节点类型
     */
    private String type;
    /***
     * 子节点
     */
    private NodeConfig child;
    /***
     * 节点选项
     */
    private List<NodeConfig> children;

    public final String getType() {
        return type;
    }

    /**
     * Maps the raw type through NodeType display names; an unknown type gives null, and a null
     * type makes the switch throw NullPointerException.
     */
    public final NodeType getNodeType() {
        return NodeType.fromDisplayName(type);
    }

    private void setType(String type) {
        this.type = type;
    }

    public final String getKey() {
        return key;
    }

    private void setKey(String key) {
        this.key = key;
    }

    private String getLabel() {
        return label;
    }

    private void setLabel(String label) {
        this.label = label;
    }

    public final NodeConfig getChild() {
        return child;
    }

    private void setChild(NodeConfig child) {
        this.child = child;
    }

    /**
     * May be null or empty; GraphBuilder skips both cases.
     */
    public final List<NodeConfig> getChildren() {
        return children;
    }

    private void setChildren(List<NodeConfig> children) {
        this.children = children;
    }
}
