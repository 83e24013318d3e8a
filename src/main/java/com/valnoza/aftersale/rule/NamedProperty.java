/*
 * Holds a name and value pair whose two-argument constructor rejects an empty name or value with a
 * RuntimeException.
 */
package com.valnoza.aftersale.rule;

import com.renvavex.carbon.util.StringHelper;

/**
 * 组合属性.
 */
public class NamedProperty {
    //key
    private String name;

    //value
    private String value;

    /**
     * 构造.
     */
    public NamedProperty() {
    }

    /**
     * 构造.
     */
    public NamedProperty(String name, String value) {
        // The check lives only in this constructor; the no-argument constructor and both setters
        // accept empty or null values.
        if (StringHelper.isEmpty(name) || StringHelper.isEmpty(value)) {
            throw new RuntimeException("配置属性名和值不能为Empty");
        }

        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
