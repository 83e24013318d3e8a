/*
 * Record-based page query over AbstractStatEntityPage that turns each record into a
 * RecordEntityBuilder result wrapped in an EntityImpl. Unlike FlatEntityQuery, its constructor
 * forwards the caller's pre-query map and statistics source to the base class unchanged.
 */
package com.renvavex.core.paging.cache;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityImpl;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.entity.fill.RecordEntityBuilder;
import com.renvavex.core.loader.source.RecordSource;
import com.renvavex.core.criteria.EntityQuerySource;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.record.RecordSettingsImpl;

import java.util.Map;

public final class ImplEntityQuery extends AbstractStatEntityPage {

	/**
	 * 初始化页查询构造器
	 *
	 * @param session
	 * @param querySource
	 */
	public ImplEntityQuery(RecordSettingsImpl session, EntityQuerySource querySource, Map preQueryMap, EntityQuerySource statExtra) {
		super(session, querySource,preQueryMap,statExtra);
	}


	private static Entity buildEntity(RecordSettingsImpl session, MetaModel structure, AttributeAccessor context, FGRecord record, RecordSource entityFactory) {
		RecordEntityBuilder builder = new RecordEntityBuilder(session, structure, record, null, entityFactory);
		return new EntityImpl(builder.build());
	}

	@Override
	protected final RecordEntity createEntity(RecordSettingsImpl session, MetaModel structure, AttributeAccessor context, FGRecord record, RecordSource entityFactory) {
		// The builder receives the session, model, record and entity factory, with null as its
		// fourth argument.
		RecordEntityBuilder builder = new RecordEntityBuilder(session, structure, record, null, entityFactory);
		// Wrapping in EntityImpl is the only difference from RecordQuery's hook, which returns the
		// built entity directly.
		return new EntityImpl(builder.build());
	}

}
