/*
 * Declares a model's record with item-keyed typed getters and two defaults built on them. getValue
 * sends an expected value type to the matching getter, and isBlankValue tests the string form. The
 * record also reports whether it is new, maps itself onto annotated beans and renders itself as
 * JSON.
 */
package com.renvavex.carbon.record;

import com.renvavex.carbon.common.FGSerializable;
import com.renvavex.carbon.enun.AttributeValueType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;

/**
 * One record of a model: its codes and its item values (attributes).
 */
public interface FGRecord extends FGSerializable {

    /**
     * @return the model code
     */
    String getModelCode();

    /**
     * @return the record code
     */
    String getRecordCode();

    /**
     * @return the attribute of the item, null when the record has no such item
     */
    FGAttribute getAttribute(String itemCode);

    /**
     * @return every attribute of the record
     */
    Collection<FGAttribute> getAttributes();

    /**
     * @return the value of the item converted to the expected type (a null type gives the value
     * as stored)
     */
    default Object getValue(String itemCode, AttributeValueType expectedType) {
        // The null check must come first, because a switch on a null enum throws
        // NullPointerException.
        if (expectedType == null) {
            FGAttribute attribute = getAttribute(itemCode);
            return attribute == null ? null : attribute.getValue();
        }
        switch (expectedType) {
            case INT:
                return getInteger(itemCode);
            case LONG:
                return getLong(itemCode);
            case FLOAT:
                return getFloat(itemCode);
            case DOUBLE:
                return getDouble(itemCode);
            case BIGINTEGER:
                return getBigInteger(itemCode);
            case BIGDECIMAL:
                return getBigDecimal(itemCode);
            case BOOLEAN:
                return getBoolean(itemCode);
            // All four date and time kinds use the same Date getter, so a TIME item comes back as
            // a full Date.
            case DATE:
            case DATETIME:
            case TIMESTAMP:
            case TIME:
                return getDate(itemCode);
            // BOLBS items skip conversion and return the file bytes from getFileBody.
            case BOLBS:
                return getFileBody(itemCode);
            // Every remaining value type, text types included, falls back to the string form.
            default:
                return getString(itemCode);
        }
    }

    /**
     * @return the record as a bean of the class (mapped by its annotations)
     */
    <T> T getBean(Class<T> beanClass);

    String getString(String itemCode);

    Integer getInteger(String itemCode);

    int getIntValue(String itemCode);

    Long getLong(String itemCode);

    long getLongValue(String itemCode);

    Float getFloat(String itemCode);

    float getFloatValue(String itemCode);

    Double getDouble(String itemCode);

    double getDoubleValue(String itemCode);

    Boolean getBoolean(String itemCode);

    boolean getBooleanValue(String itemCode);

    Date getDate(String itemCode);

    BigInteger getBigInteger(String itemCode);

    BigDecimal getBigDecimal(String itemCode);

    /**
     * @return whether the record is not stored yet
     */
    Boolean isNew();

    /**
     * @return the content of a file item, null when the item holds no file
     */
    byte[] getFileBody(String itemCode);

    /**
     * @return the record as readable json
     */
    String toJson();

    /**
     * @return whether the item has no value or only blank text
     */
    default boolean isBlankValue(String itemCode) {
        // Blank is judged on the string form: a missing value counts, and so does one made only of
        // spaces or tabs.
        String value = getString(itemCode);
        return value == null || value.trim().isEmpty();
    }
}
