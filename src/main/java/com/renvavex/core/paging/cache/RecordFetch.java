/*
 * Service-backed page query typed to RecordEntity. For each root record it builds a
 * RecordRelationService and loads the record through a RecordEntityLoader keyed by the root's
 * record code.
 */
package com.renvavex.core.paging.cache;

import com.valnoza.query2.RecordRelationService;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.entity.fill.RecordEntityLoader;
import com.renvavex.core.criteria.EntityQuerySource;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.record.RecordSettingsImpl;

/**
 * 记录实体加载器
 *
 *
 */
public final class RecordFetch extends AbstractServiceEntityPage<RecordEntity> {

	/**
	 * 初始化页查询构造器,不进行预实体查询
	 *
	 * @param session
	 * @param querySource 实体查询的类别
	 */
	public RecordFetch(RecordSettingsImpl session, EntityQuerySource querySource) {
		super(session, querySource);
	}

	@Override
	protected final RecordEntity createEntity(RecordSettingsImpl session, MetaModel structure, AttributeAccessor context, FGRecord root) {
		// Unlike RecordEntityFetch, this leaves the session read depth as it is, and it needs no
		// cast because RecordEntityLoader.load already yields a RecordEntity.
		RecordRelationService relation = new RecordRelationService(session, root);
		RecordEntityLoader loader = new RecordEntityLoader(session, root.getRecordCode(), relation);
		return loader.load();
	}


}
