/*
 * Holds the spyj审批意见 text together with the lcmbbm流程模板编码, lcslbm流程实例编码 and ywmk业务模块 strings. Each
 * field gets its JSON key from a fastjson @JSONField name and a storage code from @Attribute. The
 * id field is marked @RecordCode and is what getRecordCode returns for Updatable.
 */
package com.renvavex.hydrocarbon.workflow.application.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;

/**
 * 流程审批意见参数记录
 */
@CarbonRecord(value = "hkuae10726")
public class FlowActionParam implements Updatable {
    /**
     * Unlike FlowRecord, no id is generated here, so it stays null until setId or deserialization
     * fills it.
     */
    @JSONField(name = "唯一编码")
    @RecordCode
    private Long id;
    @JSONField(name = "审批意见")
    @Attribute("hkua10729")
    private String spyj审批意见;
    @JSONField(name = "流程模板编码")
    @Attribute("hkua10730")
    private String lcmbbm流程模板编码;
    @JSONField(name = "流程实例编码")
    @Attribute("hkua10731")
    private String lcslbm流程实例编码;
    @JSONField(name = "业务模块")
    @Attribute("hkua10732")
    private String ywmk业务模块;

    public String getLcslbm流程实例编码() {
        return lcslbm流程实例编码;
    }

    public void setLcslbm流程实例编码(String lcslbm流程实例编码) {
        this.lcslbm流程实例编码 = lcslbm流程实例编码;
    }

    public String getYwmk业务模块() {
        return ywmk业务模块;
    }

    public void setYwmk业务模块(String ywmk业务模块) {
        this.ywmk业务模块 = ywmk业务模块;
    }

    public String getLcmbbm流程模板编码() {
        return lcmbbm流程模板编码;
    }

    public void setLcmbbm流程模板编码(String lcmbbm流程模板编码) {
        this.lcmbbm流程模板编码 = lcmbbm流程模板编码;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSpyj审批意见() {
        return spyj审批意见;
    }

    public void setSpyj审批意见(String spyj审批意见) {
        this.spyj审批意见 = spyj审批意见;
    }

    /**
     * Returns id as a decimal string, so 42L gives "42"; id must be set first, because calling
     * toString on a null id throws NullPointerException.
     */
    @Override
    public String getRecordCode() {
        return id.toString();
    }
}
