/*
 * Declares read access to one model's records. Records are fetched by code or code list, checked
 * for existence, or mapped to a bean class. Relations come either as whole correlations per record
 * or as the relations of one type for one record.
 */
package com.renvavex.carbon.panel;

import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Reads the records of one model.
 */
public interface RecordDiscover {

    FGRecord getRecord(String recordCode);

    List<FGRecord> getRecords(Collection<String> recordCodes);

    boolean existRecord(String recordCode);

    /**
     * The record as a bean of the given class.
     */
    <T> T getRecordBean(String recordCode, Class<T> clazz);

    /**
     * The relations of each record, by record code.
     */
    Map<String, FGRelationCorrelation> getRelationCorrelation(Collection<String> recordCodes);

    Collection<Relation> getRelations(String recordCode, Long relationType);
}
