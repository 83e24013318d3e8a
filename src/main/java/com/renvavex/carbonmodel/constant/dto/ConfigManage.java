/*
 * Holds one record of a model code prefix and a serial length as a mutable bean, mapped through
 * the carbon record annotations and fastjson names. setPrefix normalises case and getRecordCode
 * exposes the id as the record key.
 */
package com.renvavex.carbonmodel.constant.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;

@CarbonRecord("hkuae14286")
public class ConfigManage implements Updatable {
    @JSONField(name = "唯一编码")
    @RecordCode
    private Long id;
    @JSONField(name = "模型编码前缀")
    @Attribute("hkua14288")
    private String prefix;
    @JSONField(name = "编码序号位数")
    @Attribute("hkua14289")
    private int serialLength;

    public String getPrefix() {
        return prefix;
    }

    /**
     * A null argument is ignored and the previous prefix stays; any other value is stored
     * lower-cased, so "AbC" becomes "abc".
     */
    public void setPrefix(String prefix) {
        if(prefix!=null){
            this.prefix = prefix.toLowerCase();
        }
    }

    public int getSerialLength() {
        return serialLength;
    }

    public void setSerialLength(int serialLength) {
        this.serialLength = serialLength;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * id is not pre-filled in this class, so setId must run first; with id null the toString call
     * throws NullPointerException.
     */
    @Override
    public String getRecordCode() {
        return this.id.toString();
    }
}
