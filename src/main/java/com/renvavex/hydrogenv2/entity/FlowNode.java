/*
 * Describes one node of a flow tree by name, code, type, remark and extra text, linked upward to a
 * parent and downward to children. Every accessor is private, so the fields can be reached only
 * from inside this class.
 */
package com.renvavex.hydrogenv2.entity;

import java.util.List;

/**
 * 流程节点信息表 entity类
 */
public final class FlowNode {


    private String name;

    private String code;

    /**
     * Stored as free text, not as a NodeType value.
     */
    private String type;

    /**
     * 上级信息
     *
     */
    private FlowNode parent;

    /**
     * Kept separately from parent; setting either one leaves the other side of the link unchanged.
     */
    private List<FlowNode> children;

    private String remark;

    private String extra;

    private String getType() {
        return type;
    }

    private void setType(String type) {
        this.type = type;
    }

    private String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    private String getCode() {
        return code;
    }

    private void setCode(String code) {
        this.code = code;
    }

    private String getRemark() {
        return remark;
    }

    private void setRemark(String remark) {
        this.remark = remark;
    }

    private FlowNode getParent() {
        return parent;
    }

    private void setParent(FlowNode parent) {
        this.parent = parent;
    }

    private List<FlowNode> getChildren() {
        return children;
    }

    private void setChildren(List<FlowNode> children) {
        this.children = children;
    }

    private String getExtra() {
        return extra;
    }

    private void setExtra(String extra) {
        this.extra = extra;
    }
}
