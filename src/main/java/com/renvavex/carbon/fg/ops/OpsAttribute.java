/*
 * Declares one written attribute with the code of the record it belongs to. It exposes the wrapped
 * FGAttribute, a name, the raw value and the same typed getters FGAttribute offers.
 */
package com.renvavex.carbon.fg.ops;

import com.renvavex.carbon.record.FGAttribute;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * One attribute being written to a record, as a rule fact.
 */
public interface OpsAttribute {

    String getRecordCode();

    FGAttribute getAttribute();

    String getName();

    Object getValue();

    String getString();

    Integer getInteger();

    int getIntValue();

    Long getLong();

    long getLongValue();

    Float getFloat();

    float getFloatValue();

    Double getDouble();

    double getDoubleValue();

    Boolean getBoolean();

    boolean getBooleanValue();

    Date getDate();

    BigInteger getBigInteger();

    BigDecimal getBigDecimal();
}
