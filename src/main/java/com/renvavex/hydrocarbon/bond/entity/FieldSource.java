/*
 * Gives read access to an entity's fields by name: unique code, raw value, value of a given type
 * (with files optionally loaded as JSON) and formatted text.
 */
package com.renvavex.hydrocarbon.bond.entity;

import com.renvavex.carbon.enun.AttributeValueType;

/**
 * 实体字段
 */
public interface FieldSource {

    String getUniqueCode();

    /**
     * 获取朴素值
     */
    Object getValue(String fieldName);

    /**
     * 获取指定类型的值
     * @param asJSON 是否作为JSON读取，即文件是否需要读取数据，读取文件资料需要设置为true
     */
    Object getTypedValue(String fieldName, AttributeValueType fieldType, boolean asJSON);

    /**
     * 获取格式化值
     */
    String getFormattedValue(String fieldName, boolean asJSON);

}
