/*
 * Record-based page query typed to RecordEntity over AbstractStatEntityPage. Each record is built
 * by a RecordEntityBuilder and returned unwrapped. The constructor forwards the pre-query map and
 * statistics source to the base class.
 */
package com.renvavex.core.paging.cache;

import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.entity.fill.RecordEntityBuilder;
import com.renvavex.core.loader.source.RecordSource;
import com.renvavex.core.criteria.EntityQuerySource;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.record.RecordSettingsImpl;

import java.util.Map;

public final class RecordQuery extends AbstractStatEntityPage<RecordEntity> {

	/**
	 *
	 * @param querySource  	查询源储存对象
	 */
	public RecordQuery(RecordSettingsImpl session, EntityQuerySource querySource, Map<String, Object> preQueryMap, EntityQuerySource statExtra) {
		super(session, querySource,preQueryMap,statExtra );
	}

	@Override
	protected final RecordEntity createEntity(RecordSettingsImpl session, MetaModel structure, AttributeAccessor context, FGRecord record, RecordSource entityFactory) {
		// It uses the same builder arguments as FlatEntityQuery and ImplEntityQuery, with null as
		// the fourth argument; only the absence of a wrapper differs.
		RecordEntityBuilder builder = new RecordEntityBuilder(session, structure, record, null, entityFactory);
		return builder.build();
	}

}
