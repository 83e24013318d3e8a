/*
 * Holds one workflow instance record: dqjd当前节点 and dqjdmc当前节点名称, the Long zt状态 and zxzt执行状态, jd进度,
 * ywbm业务编码, ywmx业务模型, ywym业务页面, lcmc流程名称 and spfs审批方式, each mapped with @Attribute. Three links
 * use @Relation instead: workflowConfigId matches a WorkflowConfig id, and the others are
 * promoterCode and the executors list. optParamsId has no record annotation and acts as a one-shot
 * slot that resetOptParamsId reads and clears in one call. getYwym业务页面 falls back to default业务页面,
 * so readers see a page whenever either field is set.
 */
package com.renvavex.hydrocarbon.workflow.application.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;

import java.util.List;

import org.apache.commons.lang.StringUtils;

@CarbonRecord(value = "hkuae10704")
public class WorkflowInstance implements Updatable {
    @JSONField(name = "唯一编码")
    @RecordCode
    private Long id;
    @JSONField(name = "当前节点")
    @Attribute("hkua10720")
    private String dqjd当前节点;

    /**
     * 当前节点名称
     */
    @JSONField(name = "当前节点名称")
    @Attribute("hkua13726")
    private String dqjdmc当前节点名称;

    /**
     * zt状态 and zxzt执行状态 are boxed Long, so they read as null until set, unlike FlowRecord's
     * primitive cz操作.
     */
    @JSONField(name = "状态")
    @Attribute("hkua10721")
    private Long zt状态;

    /**
     * 执行状态
     */
    @JSONField(name = "执行状态")
    @Attribute("hkua10722")
    private Long zxzt执行状态;

    @JSONField(name = "进度")
    @Attribute("hkua10723")
    private String jd进度;

    @JSONField(name = "业务编码")
    @Attribute("hkua10724")
    private String ywbm业务编码;

    @JSONField(name = "业务模型")
    @Attribute("hkua13730")
    private String ywmx业务模型;

    @JSONField(name = "业务页面")
    @Attribute("hkua10725")
    private String ywym业务页面;
    
    /**
     * 默认业务页面, 业务页面为空时使用
     */
    @Attribute("hkua13737")
    private String default业务页面;

    /**
     * 流程名称
     */
    @JSONField(name = "流程名称")
    @Attribute("hkua13729")
    private String lcmc流程名称;

    /**
     * 审批方式
     */
    @JSONField(name = "审批方式")
    @Attribute("hkua13731")
    private String spfs审批方式;

    /**
     * 流程配置id
     */
    @Relation(327745621463965698L)
    private Long workflowConfigId;

    /**
     * 发起人
     */
    @Relation(337998356939579394L)
    private String promoterCode;

    /**
     * 执行人
     */
    @Relation(327968285453492226L)
    private List<String> executors;

    private String optParamsId;

    public Long getZt状态() {
        return zt状态;
    }

    public void setZt状态(Long zt状态) {
        this.zt状态 = zt状态;
    }

    public String getJd进度() {
        return jd进度;
    }

    public void setJd进度(String jd进度) {
        this.jd进度 = jd进度;
    }


    public String getDqjd当前节点() {
        return dqjd当前节点;
    }

    public void setDqjd当前节点(String dqjd当前节点) {
        this.dqjd当前节点 = dqjd当前节点;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getZxzt执行状态() {
        return zxzt执行状态;
    }

    public void setZxzt执行状态(Long zxzt执行状态) {
        this.zxzt执行状态 = zxzt执行状态;
    }

    public String getYwbm业务编码() {
        return ywbm业务编码;
    }

    public void setYwbm业务编码(String ywbm业务编码) {
        this.ywbm业务编码 = ywbm业务编码;
    }

    /**
     * Falls back to default业务页面 when the stored page is null or "", as tested by
     * StringUtils.isEmpty; a page of " " is not empty and comes back unchanged. For example, ""
     * with a default of "p1" gives "p1", while both null gives null. Serializers that read getters
     * see this result, so their output can show the default even when the field itself is empty.
     */
    public String getYwym业务页面() {
        if(StringUtils.isEmpty(ywym业务页面)){
            return getDefault业务页面();
        }
        return ywym业务页面;
    }

    public void setYwym业务页面(String ywym业务页面) {
        this.ywym业务页面 = ywym业务页面;
    }

    /**
     * Returns null while id is unset; otherwise it returns id's decimal string.
     */
    @Override
    public String getRecordCode() {
        if (id == null) {
            return null;
        }
        return id.toString();
    }

    public Long getWorkflowConfigId() {
        return workflowConfigId;
    }

    public void setWorkflowConfigId(Long workflowConfigId) {
        this.workflowConfigId = workflowConfigId;
    }

    public String getOptParamsId() {
        return optParamsId;
    }

    /**
     * Returns the current optParamsId and sets the field to null. After setOptParamsId("a"), the
     * first call returns "a" and a second returns null. The old value is copied to a local before
     * clearing, because the field is overwritten.
     */
    public String resetOptParamsId(){
        final String previousOptParamsId = optParamsId;

        optParamsId =null;
        return previousOptParamsId;
    }

    public void setOptParamsId(String optParamsId) {
        this.optParamsId = optParamsId;
    }

    public String getYwmx业务模型() {
        return ywmx业务模型;
    }

    public void setYwmx业务模型(String ywmx业务模型) {
        this.ywmx业务模型 = ywmx业务模型;
    }

    public String getDqjdmc当前节点名称() {
        return dqjdmc当前节点名称;
    }

    public void setDqjdmc当前节点名称(String dqjdmc当前节点名称) {
        this.dqjdmc当前节点名称 = dqjdmc当前节点名称;
    }

    public String getLcmc流程名称() {
        return lcmc流程名称;
    }

    public void setLcmc流程名称(String lcmc流程名称) {
        this.lcmc流程名称 = lcmc流程名称;
    }

    public String getSpfs审批方式() {
        return spfs审批方式;
    }

    public void setSpfs审批方式(String spfs审批方式) {
        this.spfs审批方式 = spfs审批方式;
    }

    public String getPromoterCode() {
        return promoterCode;
    }

    public void setPromoterCode(String promoterCode) {
        this.promoterCode = promoterCode;
    }

    /**
     * Returns the list by reference, and setExecutors keeps the caller's list, so adding to either
     * list changes what this record holds.
     */
    public List<String> getExecutors() {
        return executors;
    }

    public void setExecutors(List<String> executors) {
        this.executors = executors;
    }

    public String getDefault业务页面() {
        return default业务页面;
    }

    public void setDefault业务页面(String default业务页面) {
        this.default业务页面 = default业务页面;
    }
}
