/*
 * Code-based page query typed to RecordEntity, with generics filled in on the base class, the
 * loader and both hooks. A list of codes becomes a RecordLoadedEntities, and one code becomes the
 * entity from an UnmanagedTreeBuilder.
 */
package com.renvavex.core.paging.cache;

import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.core.loader.collection.LoadedEntities;
import com.renvavex.core.loader.collection.impl.RecordLoadedEntities;
import com.renvavex.core.entity.fill.UnmanagedTreeBuilder;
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
public final class RecordLookupQuery extends AbstractCodeEntityPage<RecordEntity> {

	/**
	 *
	 * @param session	会话或者查询器
	 * @param querySource      查询源储存对象
	 */
	public RecordLookupQuery(RecordSettingsImpl session, EntityQuerySource querySource, Map<Long, QueryBase> preFetchMap) {
		super(session, querySource, preFetchMap);
	}

	@Override
	protected final LoadedEntities<RecordEntity> createLoader(RecordSettingsImpl session, List<String> entityCodes, Map<Long, QueryBase> preFetchMap) {
		// The typed pre-fetch map goes to the loader as given; RelationEntityQuery builds the same
		// loader type from its subQueryMap.
		return new RecordLoadedEntities(session, entityCodes, preFetchMap);
	}

	@Override
	protected final RecordEntity createEntity(RecordSettingsImpl session, String entityCode, Map<Long, QueryBase> preFetchMap) {
		// A new tree builder is made for each code.
		UnmanagedTreeBuilder builder = new UnmanagedTreeBuilder(session, entityCode, preFetchMap);
		return builder.getEntity();
	}

}
