/*
 * Holds one workflow configuration record: the Long lc流程ID, the mbsj模板数据 text, raw nodeData bytes,
 * the zt状态 and mc名称 strings, the fbsj发布时间 Date and bizPageCode. A WorkflowInstance refers to such
 * a record through its workflowConfigId. Like the other records here, it reports its id as the
 * Updatable record code.
 */
package com.renvavex.hydrocarbon.workflow.application.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;

import java.util.Date;

@CarbonRecord(value = "hkuae10706")
public class WorkflowConfig implements Updatable {
    /**
     * Never generated here; it stays null until set, and getRecordCode depends on it.
     */
    @JSONField(name = "唯一编码")
    @RecordCode
    private Long id;
    @JSONField(name = "流程ID")
    @Attribute("hkua10708")
    private Long lc流程ID;
    @JSONField(name = "模板数据")
    @Attribute("hkua10709")
    private String mbsj模板数据;

    /**
     * 节点数据
     */
    @JSONField(name = "节点数据")
    @Attribute("hkua13696")
    private byte[] nodeData;
    /**
     * 状态
     */
    @JSONField(name = "状态")
    @Attribute("hkua13695")
    private String zt状态;

    /**
     * 名称
     */
    @JSONField(name = "名称")
    @Attribute("hkua10715")
    private String mc名称;

    /**
     * 发布时间
     */
    @JSONField(name = "发布时间")
    @Attribute("hkua10712")
    private Date fbsj发布时间;

    /**
     * 配置的业务页面编码
     */
    @Attribute("hkua13736")
    private String bizPageCode;

    public String getZt状态() {
        return zt状态;
    }

    public void setZt状态(String zt状态) {
        this.zt状态 = zt状态;
    }

    public String getMc名称() {
        return mc名称;
    }

    public void setMc名称(String mc名称) {
        this.mc名称 = mc名称;
    }

    /**
     * Returns the stored Date object itself, and the setter keeps the caller's object, so mutating
     * either one changes this record's value.
     */
    public Date getFbsj发布时间() {
        return fbsj发布时间;
    }

    public void setFbsj发布时间(Date fbsj发布时间) {
        this.fbsj发布时间 = fbsj发布时间;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMbsj模板数据() {
        return mbsj模板数据;
    }

    public void setMbsj模板数据(String mbsj模板数据) {
        this.mbsj模板数据 = mbsj模板数据;
    }

    public Long getLc流程ID() {
        return lc流程ID;
    }

    public void setLc流程ID(Long lc流程ID) {
        this.lc流程ID = lc流程ID;
    }

    /**
     * Converts id to its decimal string, so 7L becomes "7"; a null id throws NullPointerException
     * here, whereas FlowRecord and WorkflowInstance return null.
     */
    @Override
    public String getRecordCode() {
        return id.toString();
    }

    /**
     * Hands back the stored array itself, not a copy, so changing its bytes changes this record's
     * node data; setNodeData likewise keeps the caller's array.
     */
    public byte[] getNodeData() {
        return nodeData;
    }

    public void setNodeData(byte[] nodeData) {
        this.nodeData = nodeData;
    }

    public String getBizPageCode() {
        return bizPageCode;
    }

    public void setBizPageCode(String bizPageCode) {
        this.bizPageCode = bizPageCode;
    }
}
