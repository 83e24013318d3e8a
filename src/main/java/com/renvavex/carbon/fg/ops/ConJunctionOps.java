/*
 * Declares changes to a model's query criteria. serialize writes them to a string and deserialize
 * restores them from a fastjson object. Additions are full Criterion and RelationJunction objects;
 * removals are plain strings.
 */
package com.renvavex.carbon.fg.ops;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.RelationJunction;

import java.util.Collection;

/**
 * Changes to the criteria of a query: criteria and relation junctions added or removed (removed
 * ones by column).
 */
public interface ConJunctionOps {

    String getModelCode();

    Collection<Criterion> getAddCriterions();

    Collection<String> getRemoveCriterions();

    Collection<RelationJunction> getAddRRJunctions();

    Collection<String> getRemoveRRJunctions();

    boolean isUseful();

    String serialize();

    void deserialize(JSONObject serialJson);
}
