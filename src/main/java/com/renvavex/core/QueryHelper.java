/*
 * Passes record, code and relation reads straight through to RecordQueryDispatcher,
 * RecordQueryRouter and RelationQueryFacade. One helper is kept per program id, plus a shared
 * default for calls with no program. Each instance holds only its program id. Where a router call
 * needs a model, the record context supplies its model code.
 */
package com.renvavex.core;

import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.correlation.RelationQueryFacade;
import com.renvavex.core.query3.RecordQueryRouter;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.dao.EmptyResultDataAccessException;

/**
 * Record, code and relation reads for one program (or for the default one), routed to the
 * repository of each model.
 */
public final class QueryHelper {

	/**
	 * The default helper is created eagerly with a null program id, and every null id returns it.
	 */
	private static final QueryHelper DEFAULT = new QueryHelper(null);
	/**
	 * computeIfAbsent on a ConcurrentHashMap creates at most one helper per id, even when first
	 * calls run at the same time. Entries are never removed.
	 */
	private static final Map<Long, QueryHelper> BY_PROGRAM = new ConcurrentHashMap<>();

	private final Long programId;

	private QueryHelper(Long programId) {
		this.programId = programId;
	}

	public static QueryHelper getInstance() {
		return DEFAULT;
	}

	/** One helper per program id; a null id gives the default helper. */
	public static QueryHelper getInstance(Long programId) {
		if (programId == null) {
			return DEFAULT;
		}
		return BY_PROGRAM.computeIfAbsent(programId, QueryHelper::new);
	}

	public Long getProgramId() {
		return programId;
	}

	public Integer queryCount(RecordContext context, RecordQueryParam param) {
		return RecordQueryDispatcher.queryCount(context, param);
	}

	public List<String> queryCodes(RecordQueryParam param) {
		return RecordQueryRouter.queryCodes(param);
	}

	/**
	 * The one code that the junction matches, or null when no record matches.
	 */
	public String queryUniqueCode(ProConJunction junction) {
		try {
			// Only EmptyResultDataAccessException is turned into null. Any other exception from
			// the router propagates to the caller.
			return RecordQueryRouter.queryUniqueByJunction(junction);
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
	}

	public List<FGRecord> queryRecords(RecordContext context, RecordQueryParam param) {
		return RecordQueryDispatcher.queryRecords(context, param);
	}

	public FGRecord getRecord(RecordContext context, String recordCode) {
		// Only the context's model code is used for this read.
		return RecordQueryRouter.queryRecord(context.getModelCode(), recordCode);
	}

	public List<FGRecord> getRecords(RecordContext context, Collection<String> recordCodes) {
		return RecordQueryRouter.queryRecords(context.getModelCode(), recordCodes);
	}

	public boolean existRecord(RecordContext context, String recordCode) {
		return RecordQueryRouter.exists(context.getModelCode(), recordCode);
	}

	public FGRelationCorrelation getRelationCorrelation(String modelCode, String recordCode) {
		return RelationQueryFacade.queryOne(modelCode, recordCode);
	}

	public Map<String, FGRelationCorrelation> getRelationCorrelations(String modelCode, Collection<String> recordCodes) {
		return RelationQueryFacade.queryMany(modelCode, recordCodes);
	}

	/** The relations of the record of one type; null when the record has no correlation. */
	public Collection<Relation> getRelations(String modelCode, String recordCode, Long relationType) {
		// Reads the correlation once, then picks its relations of the given type.
		FGRelationCorrelation correlation = getRelationCorrelation(modelCode, recordCode);
		return correlation == null ? null : correlation.getRelations(relationType);
	}
}
