/*
 * Declares relation lookups by model and record code, singly or in batches keyed by string, with
 * separate queryCache variants. It also covers a dated getVersion lookup, type-filtered record
 * relations, and criteria queries and counts. getPersistOne returns a TrackingRelationStore for
 * one record. NullRelationRepository implements it by returning null from every lookup, so callers
 * should allow for null.
 */
package com.renvavex.core.persist;

import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.query.meta.RelationCriteriaSource;
import com.renvavex.core.query.criteria2.RelationQuery;
import com.renvavex.core.relation.store.TrackingRelationStore;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface RelationRepository {

    FGRelationCorrelation query(String modelCode, String recordCode);

    Map<String, FGRelationCorrelation> queryCache(String modelCode, Collection<String> recordCodes);

    Map<String, FGRelationCorrelation> query(String modelCode, Collection<String> recordCodes);

    FGRelationCorrelation queryCache(String modelCode, String recordCode);

    Collection<Relation> getRecordRelations(String modelCode, String recordCode, Long relationType);

    TrackingRelationStore getPersistOne(String modelCode, String recordCode);

    FGRelationCorrelation getVersion(String modelCode, String recordCode, Date date);

    FGRelationCorrelation queryRelation(RelationCriteriaSource criteriaSource);

    List<Relation> query(RelationQuery params);

    Integer queryCount(RelationQuery query);

}
