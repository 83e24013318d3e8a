/*
 * Declares a record's relation changes as two Relation collections, additions and removals, tagged
 * with model and record code. serialize and deserialize give a string/JSON round trip.
 */
package com.renvavex.carbon.fg.ops;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.Relation;

import java.util.Collection;

/**
 * The relation changes of one record: relations to add and relations to remove.
 */
public interface RelationOps {

    String getModelCode();

    String getRecordCode();

    Collection<Relation> getAddRelations();

    Collection<Relation> getRemoveRelations();

    /**
     * Whether there is any relation to add or remove.
     */
    boolean isUsefulOps();

    String serialize();

    void deserialize(JSONObject serialJson);
}
