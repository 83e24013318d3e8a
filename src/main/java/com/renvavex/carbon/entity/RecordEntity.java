/*
 * Adds two things to the leaf entity: the record code and a map of query conjunctions keyed by
 * relation id, which putConJunction fills or clears.
 */
package com.renvavex.carbon.entity;

import com.renvavex.carbon.record.criteria.ProConJunction;

import java.util.Map;

/**
 * An entity that stands for one record (its record code is the "唯一编码" field), and that keeps
 * query conditions by relation id.
 */
public interface RecordEntity extends LeafEntity {

    String getRecordCode();

    Map<Long, ProConJunction> getConJunctionMap();

    /**
     * A null junction removes the one under the id.
     */
    void putConJunction(Long id, ProConJunction conJunction);
}
