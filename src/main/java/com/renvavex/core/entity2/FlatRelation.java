package com.renvavex.core.entity2;

/**
 * Read-only view of one relation: name, full name, type name, code, and its JSON form.
 */
public interface FlatRelation {

    /**
     * 获取关联名称.
     *
     * @return the name
     */
    String getName();

    /**
     * 获取关联的完整名称.
     *
     * @return fullName.
     */
    String getFullName();

    /**
     * 获取关联实体类型名称.
     *
     * @return the type name
     */
    String getTypeName();

    /**
     * 获取编码.
     *
     * @return the code
     */
    String getCode();

    /**
     * 实体关系属性的JSON字符串表示.
     *
     * @return JSON string.
     */
    String toJson();
}
