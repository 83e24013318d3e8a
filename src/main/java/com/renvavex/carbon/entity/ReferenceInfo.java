/*
 * Holds the value of a reference field and is set once in the constructor. toString returns only
 * the text form, so printing or concatenating it shows that text and not the referenced code.
 */
package com.renvavex.carbon.entity;

/**
 * The value of a reference field: the code of the referenced record, the value shown for it and
 * that value as text.
 */
public class ReferenceInfo {

    private final String code;

    private final Object value;

    private final String stringValue;

    public ReferenceInfo(String code, Object value, String stringValue) {
        this.code = code;
        this.value = value;
        this.stringValue = stringValue;
    }

    public String getCode() {
        return code;
    }

    public Object getValue() {
        return value;
    }

    public String getStringValue() {
        return stringValue;
    }

    @Override
    public String toString() {
        return stringValue;
    }
}
