/*
 * A chain node of the graph, which adds the key of the branch it sits under.
 */
package com.renvavex.hydrocarbon.workflow.graph;

/**
 * 后结点
 *
 * @Description：节点数据
 */
public final class LinkedNode extends GraphElement {
    /***
     * 所在分支节点的key
     */
    private String parentId;

    /**
     * The second argument, the predecessor key, becomes the inherited id.
     */
    public LinkedNode(String parentId, String id, NodeConfig node) {
        super(id, node);
        this.parentId = parentId;
    }

    public final String getParentId() {
        return parentId;
    }

    private void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
