/*
 * Keeps an ordered list of criteria and round-trips it through JSON. addCriterion drops nulls, so
 * the list never holds one. serialize writes each criterion through
 * CriterionSerializer.criterionToJson, and deserialize rebuilds them through fromCriterionJson,
 * feeding each back through addCriterion.
 */
package com.renvavex.core.result;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.fg.ConJunctionResultFactory;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.serial.CriterionSerializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The criteria that a query group adds, in the order they were added. serialize writes
 * {"VS":1,"c":[criterion,...]}.
 */
public class ConJunctionResultImpl implements ConJunctionResultFactory {

    private final List<Criterion> criteria = new ArrayList<>();

    public void addCriterion(Criterion criterion) {
        if (criterion != null) {
            criteria.add(criterion);
        }
    }

    /**
     * Returns the field itself rather than a copy, so a caller's changes show up in later
     * serialize calls.
     */
    public Collection<Criterion> getCriteria() {
        return criteria;
    }

    public String serialize() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.putValue("VS", 1);
        builder.addToArray("c", null);
        criteria.forEach(c -> builder.addObjectToArray("c", CriterionSerializer.criterionToJson(c)));
        return builder.toJsonString();
    }

    /**
     * Replaces the criteria with those read from the text; null changes nothing.
     */
    @Override
    public void deserialize(String serial) {
        if (serial == null) {
            return;
        }
        JSONArray array = JSONObject.parseObject(serial).getJSONArray("c");
        // Cleared only after the text has been parsed, so text that fails to parse leaves the old
        // criteria in place, while text without a c array leaves the list empty.
        criteria.clear();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                // A criterion that the serializer reads back as null is dropped by addCriterion.
                addCriterion(CriterionSerializer.fromCriterionJson(array.getJSONObject(i)));
            }
        }
    }
}
