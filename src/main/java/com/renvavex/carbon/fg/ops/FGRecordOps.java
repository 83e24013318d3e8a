/*
 * Declares the attribute side of a record's changes. The written values are read through the same
 * item-keyed typed getters a record has. It also gives file content, a change check, and
 * string/JSON round-tripping through serialize and deserialize.
 */
package com.renvavex.carbon.fg.ops;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.FGAttribute;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;

/**
 * The attribute changes of one record: the attributes to write, read like the record itself.
 */
public interface FGRecordOps {

    String getModelCode();

    String getRecordCode();

    Collection<FGAttribute> getAttributes();

    FGAttribute getAttribute(String itemCode);

    /**
     * Whether there is any change to apply.
     */
    boolean isUseful();

    /**
     * Whether a multi-valued (multi enum) attribute is changed.
     */
    boolean hasChangedMEFGAttr();

    /**
     * There is one typed getter per Java type, mirroring FGRecord's, with primitive variants
     * beside the boxed ones.
     */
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
     * The content of a file attribute that is being written.
     */
    byte[] getFileBody(String attrCode);

    /**
     * serialize yields a string but deserialize takes a fastjson JSONObject, so stored text must
     * be parsed into an object before it is restored.
     */
    String serialize();

    void deserialize(JSONObject serialJson);
}
