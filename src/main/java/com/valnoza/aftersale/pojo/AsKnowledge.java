/*
 * Record object for the knowledge model that MODEL_CODE names. Each field has a Chinese JSON name,
 * and fastjson writes and reads the field under that key.
 */
package com.valnoza.aftersale.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.uid.model.UidManager;

/**
 * An after-sale knowledge entry: a problem description and its solution, taken from a closed
 * order. A new entry gets its record code at once, so the order can be linked to it before it is
 * saved.
 */
@CarbonRecord(AsKnowledge.MODEL_CODE)
public class AsKnowledge implements Updatable {

    /**
     * Used by both the annotation and UidManager, so the model and its generated ids stay tied to
     * one constant.
     */
    public static final String MODEL_CODE = "enhee14459";

    @JSONField(name = "唯一编码")
    @RecordCode
    private String id;
    @JSONField(name = "问题描述")
    @Attribute("enhe14461")
    private String wtms问题描述;
    @JSONField(name = "解决方案")
    @Attribute("enhe14462")
    private String jjfa解决方案;

    public AsKnowledge() {
        // Every new object gets a fresh id, including one that fastjson builds through this
        // constructor while reading JSON; an id read from the JSON then replaces it through setId.
        this.id = UidManager.getUID(MODEL_CODE);
    }

    @Override
    public String getRecordCode() {
        return id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWtms问题描述() {
        return wtms问题描述;
    }

    public void setWtms问题描述(String wtms问题描述) {
        this.wtms问题描述 = wtms问题描述;
    }

    public String getJjfa解决方案() {
        return jjfa解决方案;
    }

    public void setJjfa解决方案(String jjfa解决方案) {
        this.jjfa解决方案 = jjfa解决方案;
    }

}
