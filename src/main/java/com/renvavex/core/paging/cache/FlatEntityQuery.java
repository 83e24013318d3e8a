/*
 * Record-based page query over AbstractStatEntityPage that wraps each built record entity in a
 * FlatEntityImpl. The constructor passes null for the pre-query map and statistics source whatever
 * the caller supplies, so the base class receives neither.
 */
package com.renvavex.core.paging.cache;

import com.renvavex.carbon.entity.FlatEntityImpl;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.entity.fill.RecordEntityBuilder;
import com.renvavex.core.loader.source.RecordSource;
import com.renvavex.core.entity2.FlatRelationEntity;
import com.renvavex.core.criteria.EntityQuerySource;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.record.RecordSettingsImpl;

import java.util.Map;

public final class FlatEntityQuery extends AbstractStatEntityPage {

	/**
	 * 初始化页查询构造器,不进行预实体查询
	 *
	 * @param session
	 * @param querySource
	 */
	public FlatEntityQuery(RecordSettingsImpl session,
			EntityQuerySource querySource,Map preQueryMap, EntityQuerySource statExtra) {
		super(session, querySource,null,null);
	}

	private  static FlatRelationEntity buildFlatEntity(RecordSettingsImpl session, MetaModel structure, AttributeAccessor context, FGRecord record, RecordSource entityFactory) {
		 RecordEntityBuilder builder = new RecordEntityBuilder(session, structure, record, null, entityFactory);
		 return new FlatEntityImpl(builder.build());
	}

	@Override
	protected final RecordEntity createEntity(RecordSettingsImpl session, MetaModel structure, AttributeAccessor context, FGRecord record, RecordSource entityFactory) {
		// RecordEntityBuilder gets the session, model, record and entity factory, with null as its
		// fourth argument.
		RecordEntityBuilder builder = new RecordEntityBuilder(session, structure, record, null, entityFactory);
		// The build() output is wrapped so callers receive a FlatEntityImpl; ImplEntityQuery does
		// the same with EntityImpl, and RecordQuery returns it unwrapped.
		return new FlatEntityImpl(builder.build());
	}


}
