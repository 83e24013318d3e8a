/*
 * One element of a built workflow graph: its design node, the key it hangs from, the successor key
 * GraphBuilder writes into title, and its NodeProperty.
 */
package com.renvavex.hydrocarbon.workflow.graph;

import com.renvavex.hydrocarbon.tmpl.dto.workflow.design.NodeProperty;

public class GraphElement {
    /***
     * 节点
     */
    private NodeConfig node;
    /***
     * 上一级节点的key
     */
    private String id;

    /***
     * 后节点的key
     */
    private String title;

    private NodeProperty property;


    /**
     * For an option element, GraphBuilder passes the enclosing branch key here, so id holds that
     * key.
     */
    public GraphElement(String parentId, NodeConfig node) {
        this.node = node;
        id = parentId;
    }

    public final NodeConfig getNode() {
        return node;
    }

    private void setNode(NodeConfig node) {
        this.node = node;
    }

    public final String getId() {
        return id;
    }

    private void setId(String id) {
        this.id = id;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final NodeProperty getProperty() {
        return property;
    }

    /**
     * Left null when the property map has no entry for the node key.
     */
    public final void setProperty(NodeProperty property) {
        this.property = property;
    }
}
