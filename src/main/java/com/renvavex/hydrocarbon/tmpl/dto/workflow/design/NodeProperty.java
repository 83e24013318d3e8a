/*
 * Holds the properties of one node in a workflow design: its title and type, approval method and
 * rate, user source, buttons, field visibility, priority, default-condition flag, who may execute
 * it, and relations to action-trigger configurations and a task page. Every accessor reads or
 * writes its field directly, with no checks or copying. Collections passed to setters are
 * therefore shared with the caller, and null values pass through unchanged.
 */
package com.renvavex.hydrocarbon.tmpl.dto.workflow.design;

import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.hydrocarbon.tmpl.dto.TmplDcgtmplConfig;

import java.util.List;
import java.util.Set;

@CarbonRecord("hgvbe5805")
public class NodeProperty {

    /**
     * The record code here is a String, unlike the Long ids of the template-group types. It has no
     * fastjson serializer annotation and is written as is.
     */
    @RecordCode
    private String id;

    /**
     * 名称
     */
    @Attribute("hgvb5807")
    private String title;

    /**
     * 节点类型
     */
    @Attribute("hgvb5808")
    private String nodeType;

    /**
     * 审批方式
     */
    @Attribute("hgvb5903")
    private Long approveType;

    /**
     * 审批比例
     */
    @Attribute("hgvb5910")
    private String rate;

    /**
     * 用户来源
     */
    @Attribute("hgvb6946")
    private Long userSource;

    /**
     * 操作按钮
     */
    @Attribute("hgvb6947")
    private Set<Long> buttons;

    /**
     * 优先级
     */
    @Attribute("hgvb6952")
    private int priority;

    /**
     * 是否是默认线传入
     */
    @Attribute("hgvb6953")
    private boolean defaultCondition;

    /**
     * 字段可见度
     */
    @Attribute("hgvb6954")
    private Set<Long> flowFormFields;

    /**
     * 可执行人
     */
    @Attribute("hgvb6969")
    private String executablePersons;

    /**
     * 可执行职务
     */
    @Attribute("hgvb6970")
    private String executableRoles;

    /**
     * 可执行部门
     */
    @Attribute("hgvb6971")
    private String executableDepartments;

    /**
     * 动作触发设置
     */
    @Relation(327563186285617154L)
    private List<TmplDcgtmplConfig> dcgTmplIds;

    /**
     * 任务执行页面
     */
    @Relation(327565183445409794L)
    private Long pageId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public Long getApproveType() {
        return approveType;
    }

    public void setApproveType(Long approveType) {
        this.approveType = approveType;
    }

    /**
     * The approval rate is kept as text; this class does no parsing or range check on it.
     */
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

    public Set<Long> getButtons() {
        return buttons;
    }

    /**
     * Stores the caller's set itself, so later changes to that set show through getButtons.
     */
    public void setButtons(Set<Long> buttons) {
        this.buttons = buttons;
    }

    /**
     * priority is a primitive int, so an unset priority reads 0 and cannot be told apart from an
     * explicit 0.
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * defaultCondition is a primitive boolean, so it reads false until it is set.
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

    /**
     * As with buttons, the set given here is stored by reference and stays null until a setter
     * call.
     */
    public void setFlowFormFields(Set<Long> flowFormFields) {
        this.flowFormFields = flowFormFields;
    }

    public List<TmplDcgtmplConfig> getDcgTmplIds() {
        return dcgTmplIds;
    }

    public void setDcgTmplIds(List<TmplDcgtmplConfig> dcgTmplIds) {
        this.dcgTmplIds = dcgTmplIds;
    }

    public Long getPageId() {
        return pageId;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    /**
     * Persons, roles and departments are each a single String rather than a set; any list format
     * inside them is not interpreted here.
     */
    public String getExecutablePersons() {
        return executablePersons;
    }

    public void setExecutablePersons(String executablePersons) {
        this.executablePersons = executablePersons;
    }

    public String getExecutableRoles() {
        return executableRoles;
    }

    public void setExecutableRoles(String executableRoles) {
        this.executableRoles = executableRoles;
    }

    public String getExecutableDepartments() {
        return executableDepartments;
    }

    public void setExecutableDepartments(String executableDepartments) {
        this.executableDepartments = executableDepartments;
    }
}
