/*
 * Holds the settings of one workflow node as a mutable bean on top of OrderableTmplBase. It stores
 * the node and approval type, the approver rate kept as text, a user source, button and
 * editable-field id sets, a branch priority, a default-branch flag, form template ids and a page
 * id. Every accessor reads or writes its field directly, with no checks, copies or defaults. A set
 * or list passed to a setter is kept and returned as the same reference, and null collections stay
 * null.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config.workflow;

import com.renvavex.hydrocarbon.tmpl.dto.OrderableTmplBase;

import java.util.List;
import java.util.Set;

/**
 * 节点配置
 */
public class NodeConfig extends OrderableTmplBase {
    /**
     * 节点类型
     */
    private String nodeType;
    /**
     * 审批方式
     */
    private String approveType;
    /**
     * 审批人比例
     */
    private String rate;
    /**
     * 用户来源
     */
    private Long userSource;
    /**
     * 按钮
     */
    private Set<Long> buttons;
    /**
     * 优先级
     */
    private int priority;
    /**
     * 是否是默认分支条件
     */
    private boolean defaultCondition;
    /**
     * 工作流节点可编辑的字段
     */
    private Set<Long> flowFormFields;

    /**
     * 表单
     */
    private List<Long> dcgTmplIds;

    /**
     * 页面id
     */
    private Long pageId;

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getApproveType() {
        return approveType;
    }

    public void setApproveType(String approveType) {
        this.approveType = approveType;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public Long getUserSource() {
        return userSource;
    }

    public void setUserSource(Long userSource) {
        this.userSource = userSource;
    }

    /**
     * Returns the stored set itself, so changes made through it also change this node.
     */
    public Set<Long> getButtons() {
        return buttons;
    }

    public void setButtons(Set<Long> buttons) {
        this.buttons = buttons;
    }

    /**
     * priority is a primitive int, so a node that was never given a priority reports 0 and cannot
     * be told apart from an explicit 0.
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * A node that was never marked reports false here, because the field is a primitive boolean.
     */
    public boolean isDefaultCondition() {
        return defaultCondition;
    }

    public void setDefaultCondition(boolean defaultCondition) {
        this.defaultCondition = defaultCondition;
    }

    public Set<Long> getFlowFormFields() {
        return flowFormFields;
    }

    public void setFlowFormFields(Set<Long> flowFormFields) {
        this.flowFormFields = flowFormFields;
    }

    /**
     * dcgTmplIds is a List, unlike the Sets above, so it keeps insertion order and can hold the
     * same id twice.
     */
    public List<Long> getDcgTmplIds() {
        return dcgTmplIds;
    }

    public void setDcgTmplIds(List<Long> dcgTmplIds) {
        this.dcgTmplIds = dcgTmplIds;
    }

    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }
}
