/*
 * Reads and writes values in the same envelope shape as criteria, with the payload under "v".
 * Codes 1, 2 and 3 stand for SimpleValue, BaseValue and BinaryValue. Any other Attribute2 gets
 * code 99 and is wrapped in a SimpleValue before it is serialized. Reading code 99 also builds a
 * SimpleValue, so such values come back as SimpleValue rather than their original class.
 */
package com.renvavex.core.serial;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.attribute.BaseValue;
import com.renvavex.core.attribute.BinaryValue;
import com.renvavex.core.attribute.DefaultAttribute;
import com.renvavex.core.attribute.SimpleValue;
import com.renvavex.core.source.Attribute2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValueSerializer {
    private static final Logger valueLog = LoggerFactory.getLogger(ValueSerializer.class);

    public static Attribute2 fromValueJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        Integer type;
        // A missing type code is logged at warn level and yields null.
        if ((type = json.getInteger("t")) == null) {
            valueLog.warn("Error serial json:{}", json);
            return null;
        }

        DefaultAttribute result = (DefaultAttribute) valueFromType(type);
        result.deserialize(json.getJSONObject("v"));
        return result;
    }

    private static Attribute2 valueFromType(Integer type) {
        switch (type) {
            case 1:
                return new SimpleValue();
            case 2:
                return new BaseValue();
            case 3:
                return new BinaryValue();
            case 99:
                return new SimpleValue();
            default:
                return null;
        }
    }

    public static String valueToJson(Attribute2 source) {
        if (source == null) {
            return null;
        }

        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.putValue("VS", 1);

        // For example, a BinaryValue gives t=3 with its own serialized form, while an attribute of
        // any other class gives t=99.
        Integer type = valueTypeCode(source);

        builder.putValue("t", type);
        // unknown value kinds are stored as simple values
        if (type == 99) {
            builder.putValue("v", new SimpleValue(source).serialize());
        } else {
            builder.putValue("v", source.serialize());
        }

        return builder.toJsonString();
    }

    private static Integer valueTypeCode(Attribute2 source) {
        // The checks run in this order, so an object that is an instance of several of these
        // classes gets the first matching code.
        if (source instanceof SimpleValue) {
            return 1;
        } else if (source instanceof BaseValue) {
            return 2;
        } else if (source instanceof BinaryValue) {
            return 3;
        } else {
            return 99;
        }
    }
}
