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

/**
 * Relation lookups. queryCache and query each come in single and batch forms, and the batch forms
 * return maps keyed by String.
 */
public interface RelationRepository {

    FGRelationCorrelation query(String mac, String relationCode);

    Map<String, FGRelationCorrelation> queryCache(String mac, Collection<String> recordCodes);

    Map<String, FGRelationCorrelation> query(String mac, Collection<String> recordCodes);

    FGRelationCorrelation queryCache(String mac, String dataLinkCode);

    Collection<Relation> getRecordRelations(String mac, String recordCode, Long unDeleteStatus);

    TrackingRelationStore getPersistOne(String relationCode, String modelCode);

    FGRelationCorrelation getVersion(String dataLinkCode, String modelCode, Date exclusiveSequence);

    FGRelationCorrelation queryRelation(RelationCriteriaSource criteriaSource);

    List<Relation> query(RelationQuery params);

    Integer queryCount(RelationQuery query);

}
