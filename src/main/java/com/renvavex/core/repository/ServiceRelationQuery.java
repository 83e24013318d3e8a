/*
 * A RelationRepository that holds no relation data: each of its ten methods returns null whatever
 * the arguments. Callers must expect null from all of them, including getPersistOne, where the
 * SQL-backed repository would return an empty TrackingRelationStore.
 */
package com.renvavex.core.repository;

import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.persist.RelationRepository;
import com.renvavex.core.query.meta.RelationCriteriaSource;
import com.renvavex.core.query.criteria2.RelationQuery;
import com.renvavex.core.relation.store.TrackingRelationStore;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("ServiceRelationQuery")
public class ServiceRelationQuery implements RelationRepository {

	@Override
	public FGRelationCorrelation query(String modelCode, String recordCode) {
		return null;
	}

	@Override
	public Map<String, FGRelationCorrelation> query(String modelCode, Collection<String> recordCodes) {
		return null;
	}

	@Override
	public Map<String, FGRelationCorrelation> queryCache(String modelCode, Collection<String> recordCodes) {
		return null;
	}

	@Override
	public Collection<Relation> getRecordRelations(String modelCode, String recordCode, Long relationType) {
		return null;
	}

	@Override
	public TrackingRelationStore getPersistOne(String modelCode, String recordCode) {
		return null;
	}

	@Override
	public FGRelationCorrelation getVersion(String modelCode, String recordCode, Date date) {
		return null;
	}

	@Override
	public FGRelationCorrelation queryRelation(RelationCriteriaSource relationCondition) {
		// The null check and the fallthrough both return null.
		if(relationCondition == null) return null;
		return null;
	}

	@Override
	public List<Relation> query(RelationQuery queryRelationParameter) {
		return null;
	}

	@Override
	public Integer queryCount(RelationQuery queryRelationParameter) {
		// The count is a null Integer rather than 0, so unboxing it into an int throws
		// NullPointerException.
		return null;
	}

	@Override
	public FGRelationCorrelation queryCache(String modelCode, String recordCode) {
		return null;
	}		
}
