/*
 * Supplies the two construction hooks of AbstractCodeEntityPage for a code-based page. A list of
 * entity codes becomes a FormLoadedEntities, and a single code becomes the entity produced by an
 * UnmanagedJoinBuilder. Both hooks take the session and pre-fetch map as arguments instead of
 * reading fields, so what they build from depends on what the base class passes in.
 */
package com.renvavex.core.paging.cache;

import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.core.loader.collection.LoadedEntities;
import com.renvavex.core.loader.collection.impl.FormLoadedEntities;
import com.renvavex.core.entity.fill.UnmanagedJoinBuilder;
import com.renvavex.core.entity2.FlatRelationEntity;
import com.renvavex.core.criteria.EntityQuerySource;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.record.RecordSettingsImpl;

import java.util.List;
import java.util.Map;

public final class CodeRecordQuery extends AbstractCodeEntityPage {

	/**
	 *
	 * @param session
	 * @param querySource
	 */
	public CodeRecordQuery(RecordSettingsImpl session,
			EntityQuerySource querySource, Map roelationMap) {
		super(session, querySource,roelationMap);
	}

	@Override
	protected final LoadedEntities createLoader(RecordSettingsImpl session, List entityCodes,
			Map preFetchMap) {
		return new FormLoadedEntities(session, entityCodes, preFetchMap);
	}

	private static FlatRelationEntity buildRecord(RecordSettingsImpl session, String entityCode,
			Map<Long, QueryBase> preFetchMap) {
		UnmanagedJoinBuilder builder = new UnmanagedJoinBuilder(session, entityCode, preFetchMap);
		return builder.getEntity();
	}

	@Override
	protected final RecordEntity createEntity(RecordSettingsImpl session, String entityCode,
			Map preFetchMap) {
		// A new builder is made for each code, and its entity is returned as a RecordEntity.
		UnmanagedJoinBuilder builder = new UnmanagedJoinBuilder(session, entityCode, preFetchMap);
		return builder.getEntity();
	}

}
