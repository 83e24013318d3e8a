/*
 * Implements RelationRepository without any store: every lookup, map, collection, list and count
 * method returns null. Only getPersistOne builds a result, a new TrackingRelationStore for the
 * given codes. Callers that may receive this implementation must handle null rather than empty
 * results.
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

public final class NullRelationRepository implements RelationRepository {

	@Override
	public final FGRelationCorrelation query(String modelCode, String recordCode) {
		return null;
	}

	/**
	 * Returns null, not an empty map, even when recordCodes is empty.
	 */
	@Override
	public final Map<String, FGRelationCorrelation> query(String modelCode, Collection<String> recordCodes) {
		return null;
	}

	@Override
	public final Map<String, FGRelationCorrelation> queryCache(String modelCode, Collection<String> recordCodes) {
		return null;
	}

	@Override
	public final Collection<Relation> getRecordRelations(String modelCode, String recordCode, Long relationType) {
		return null;
	}

	/**
	 * Creates a fresh store on each call; nothing is cached or shared between calls.
	 */
	@Override
	public final TrackingRelationStore getPersistOne(String modelCode, String recordCode) {
		return new TrackingRelationStore(modelCode, recordCode);
	}

	@Override
	public final FGRelationCorrelation getVersion(String modelCode, String recordCode, Date date) {
		return null;
	}

	@Override
	public final FGRelationCorrelation queryRelation(RelationCriteriaSource criteriaSource) {
		if (criteriaSource == null) {
			return null;
		}
		return null;
	}

	@Override
	public final List<Relation> query(RelationQuery relationQuery) {
		return null;
	}

	@Override
	public final Integer queryCount(RelationQuery relationQuery) {
		return null;
	}

	@Override
	public final FGRelationCorrelation queryCache(String modelCode, String recordCode) {
		return null;
	}

}
