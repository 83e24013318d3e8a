/*
 * Builds one record with its relations: attributes and relations are added in chained calls, and
 * getProRecord returns the result.
 */
package com.renvavex.carbon.record;

/**
 * Builds one record together with its relations.
 */
public interface ProRecordBuilder {

    /**
     * @return the record as built so far
     */
    ProRecord getProRecord();

    /**
     * Sets the value of one item of the record and returns this builder for chaining.
     */
    ProRecordBuilder putAttribute(String itemCode, Object value);

    /**
     * Adds a relation of the type from this record to the guest record.
     */
    ProRecordBuilder addRelation(Long relationType, String guestRecordCode);

    ProRecordBuilder addRelation(Relation relation);

    /**
     * Adds every relation of the correlation.
     */
    ProRecordBuilder putRelationCorrelation(FGRelationCorrelation relationCorrelation);
}
