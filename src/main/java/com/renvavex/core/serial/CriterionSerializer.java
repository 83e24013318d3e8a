/*
 * Reads and writes criteria as JSON envelopes that hold "VS" set to 1, a type code "t" and the
 * criterion's own serialized form under "o". Six criterion classes map to codes 1 through 6.
 * Writing picks the code with instanceof checks in criterionTypeCode; reading creates an empty
 * instance for the code in criterionFromType and deserializes "o" into it. The two mappings must
 * stay in step, or a stored criterion would be rebuilt as a different class.
 */
package com.renvavex.core.serial;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.criteria.impl.AbstractCriterion;
import com.renvavex.core.criteria.impl.CollectionCriterion;
import com.renvavex.core.criteria.impl.DenyCriterion;
import com.renvavex.core.criteria.impl.OperatorCriterion;
import com.renvavex.core.criteria.impl.RangeCriterionImpl;
import com.renvavex.core.criteria.impl.ReferenceCriterionImpl;
import com.renvavex.core.criteria.impl.ValueCriterion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CriterionSerializer {
    private static final Logger criterionLog = LoggerFactory.getLogger(CriterionSerializer.class);

    public static Criterion fromCriterionJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        Integer type;
        // A missing type code is logged at warn level and yields null.
        if ((type = json.getInteger("t")) == null) {
            criterionLog.warn("error json:{}", json);
            return null;
        }

        AbstractCriterion result = (AbstractCriterion) criterionFromType(type);
        // Only "t" and "o" are read; the "VS" version field is not consulted.
        result.deserialize(json.getJSONObject("o"));
        return result;
    }

    private static Criterion criterionFromType(Integer type) {
        switch (type) {
            case 1:
                return new DenyCriterion();
            case 2:
                return new CollectionCriterion();
            case 3:
                return new ValueCriterion();
            case 4:
                return new ReferenceCriterionImpl();
            case 5:
                return new RangeCriterionImpl();
            case 6:
                return new OperatorCriterion();
            default:
                return null;
        }
    }

    public static String criterionToJson(Criterion source) {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.putValue("VS", 1);

        builder.putValue("t", criterionTypeCode(source));
        builder.putValue("o", source.serialize());

        return builder.toJsonString();
    }

    private static Integer criterionTypeCode(Criterion source) {
        // The checks run in this order, so an object that is an instance of several of these
        // classes gets the first matching code.
        if (source instanceof DenyCriterion) {
            return 1;
        } else if (source instanceof CollectionCriterion) {
            return 2;
        } else if (source instanceof ValueCriterion) {
            return 3;
        } else if (source instanceof ReferenceCriterionImpl) {
            return 4;
        } else if (source instanceof RangeCriterionImpl) {
            return 5;
        } else if (source instanceof OperatorCriterion) {
            return 6;
        } else {
            return null;
        }
    }
}
