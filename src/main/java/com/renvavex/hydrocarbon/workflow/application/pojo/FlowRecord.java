/*
 * Holds one action record: the numeric cz操作, the spyj审批意见 text, nodeCode, nodeName and
 * approveType. The user and workflowInstance fields use @Relation instead of @Attribute;
 * workflowInstance is a Long, the same type as WorkflowInstance.getId. A fresh id is drawn when
 * the object is built, so getRecordCode yields a code without setId ever being called. nodeCode,
 * nodeName and approveType have no @JSONField, so fastjson names their keys after the getters.
 */
package com.renvavex.hydrocarbon.workflow.application.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.uid.model.UidManager;

@CarbonRecord(value = "hkuae10713")
public class FlowRecord implements Updatable{
    /**
     * Filled from UidManager.getLongUID() at construction, so deserialization or setId only
     * overwrite an id that already exists.
     */
    @JSONField(name = "唯一编码")
    @RecordCode
    private Long id = UidManager.getLongUID();
    /**
     * cz操作 is a primitive long, so an operation that was never set reads as 0 rather than null.
     */
    @JSONField(name = "操作")
    @Attribute("hkua10718")
    private long cz操作;

    @JSONField(name = "审批意见")
    @Attribute("hkua10719")
    private String spyj审批意见;

    @Relation(327968749309960194L)
    private String user;

    /**
     * 节点编码
     */
    @Attribute("hkua13735")
    private String nodeCode;
    /**
     * 节点名称
     */
    @Attribute("hkua13734")
    private String nodeName;

    /**
     * 审批类型
     */
    @Attribute("hkua13733")
    private String approveType;

    @Relation(327748189854408707L)
    private Long workflowInstance;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCz操作() {
        return cz操作;
    }

    public void setCz操作(long cz操作) {
        this.cz操作 = cz操作;
    }

    public String getSpyj审批意见() {
        return spyj审批意见;
    }

    public void setSpyj审批意见(String spyj审批意见) {
        this.spyj审批意见 = spyj审批意见;
    }

    /**
     * Returns null only after setId(null) has cleared the generated id; otherwise it returns the
     * decimal string, so 1001L gives "1001".
     */
    @Override
    public String getRecordCode() {
        if (id == null) {
            return null;
        }
        return id.toString();
    }


    public Long getWorkflowInstance() {
        return workflowInstance;
    }

    public void setWorkflowInstance(Long workflowInstance) {
        this.workflowInstance = workflowInstance;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getNodeCode() {
        return nodeCode;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getApproveType() {
        return approveType;
    }

    public void setApproveType(String approveType) {
        this.approveType = approveType;
    }
}
