/*
 * Joins a record and its relation correlation in one type, so one object serves where either is
 * expected.
 */
package com.renvavex.carbon.record;

/**
 * A record together with its relations.
 */
public interface ProRecord extends FGRecord, FGRelationCorrelation {

    /**
     * The codes of the record, which are those of its relations as well.
     */
    @Override
    String getModelCode();

    @Override
    String getRecordCode();

    @Override
    String toJson();
}
