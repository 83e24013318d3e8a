/*
 * A FieldConfig for columns that adds a stat column type and an item code.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import com.alibaba.fastjson.annotation.JSONField;

public class ColumnConfig extends FieldConfig {
    private String statColType;
    /**
     * Kept out of JSON output, so itemCode is lost when the object is serialized and parsed back.
     */
    @JSONField(serialize = false)
    private String itemCode;


    public String getStatColType() {
        return statColType;
    }

    public void setStatColType(String statColType) {
        this.statColType = statColType;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }
}
