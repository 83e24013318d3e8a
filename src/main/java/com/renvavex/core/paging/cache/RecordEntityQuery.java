/*
 * Code-based page query that loads a list of codes through a SimpleLoadedEntities and a single
 * code through an EntityLoader built with the pre-fetch map. Its private constructor forwards the
 * session, query source and typed pre-fetch map to the base class.
 */
package com.renvavex.core.paging.cache;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.core.loader.collection.LoadedEntities;
import com.renvavex.core.loader.collection.impl.SimpleLoadedEntities;
import com.renvavex.core.entity.fill.EntityLoader;
import com.renvavex.core.criteria.EntityQuerySource;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.record.RecordSettingsImpl;

import java.util.List;
import java.util.Map;

/**
 * {@link LoadedEntities}代表合集时所处的加载器
 *
 *
 */
public final class RecordEntityQuery extends AbstractCodeEntityPage {

	/**
	 *
	 * @param session	会话或者查询器
	 * @param querySource      查询源储存对象
	 */
	private RecordEntityQuery(RecordSettingsImpl session, EntityQuerySource querySource, Map<Long, QueryBase> preFetchMap) {
		super(session, querySource, preFetchMap);
	}

	@Override
	protected final LoadedEntities createLoader(RecordSettingsImpl session, List entityCodes, Map preFetchMap) {
		// The whole code list goes to one SimpleLoadedEntities together with the pre-fetch map
		// argument.
		return new SimpleLoadedEntities(session, entityCodes, preFetchMap);
	}


	private static Entity fetchEntity(RecordSettingsImpl session, String entityCode, Map<Long, QueryBase> preFetchMap) {
		EntityLoader loader = new EntityLoader(session, entityCode, preFetchMap);
		return loader.getEntity();
	}

	/**
	 * Builds one entity by code through EntityLoader and returns what getEntity gives, with no
	 * wrapper.
	 */
	@Override
	protected final RecordEntity createEntity(RecordSettingsImpl session, String entityCode, Map preFetchMap) {
		// This method makes no session change, unlike RecordEntityFetch, which sets the read depth
		// before loading.
		EntityLoader loader = new EntityLoader(session, entityCode, preFetchMap);
		return loader.getEntity();
	}
}
