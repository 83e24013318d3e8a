/*
 * Code-based page query whose batch loader is a CachedLoadedEntities and whose single-entity hook
 * uses an UnmanagedRecordBuilder. The constructor passes the session, query source and pre-fetch
 * map unchanged to AbstractCodeEntityPage. Both overrides build from the session and map they are
 * given.
 */
package com.renvavex.core.paging.cache;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.core.loader.collection.LoadedEntities;
import com.renvavex.core.loader.collection.impl.CachedLoadedEntities;
import com.renvavex.core.entity.fill.UnmanagedRecordBuilder;
import com.renvavex.core.criteria.EntityQuerySource;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.record.RecordSettingsImpl;

import java.util.List;
import java.util.Map;

public final class EntityQuery extends AbstractCodeEntityPage {

	/**
	 *
	 * @param session
	 * @param querySource
	 */
	public EntityQuery(RecordSettingsImpl session, EntityQuerySource querySource, Map preFetchMap) {
		super(session, querySource,preFetchMap );
	}

	@Override
	protected final LoadedEntities createLoader(RecordSettingsImpl session,
			List entityCodes, Map preFetchMap) {
		// The whole code list goes to one CachedLoadedEntities, unlike createEntity below, which
		// builds one code at a time.
		return new CachedLoadedEntities(session, entityCodes, preFetchMap);
	}


	private static Entity fetchEntity(RecordSettingsImpl session, String entityCode, Map<Long, QueryBase> preFetchMap) {
		UnmanagedRecordBuilder builder = new UnmanagedRecordBuilder(session, entityCode, preFetchMap);
		return builder.getEntity();
	}

	@Override
	protected final RecordEntity createEntity(RecordSettingsImpl session, String entityCode, Map preFetchMap) {
		// A new UnmanagedRecordBuilder is created per call, and its entity is returned.
		UnmanagedRecordBuilder builder = new UnmanagedRecordBuilder(session, entityCode, preFetchMap);
		return builder.getEntity();
	}

}
