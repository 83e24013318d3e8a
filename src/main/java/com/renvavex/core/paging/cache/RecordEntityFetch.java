/*
 * Service-backed page query whose single hook turns a root record into an Entity. It loads the
 * record through an EntityLoader driven by a RecordRelationService built for that root. The
 * constructor only forwards the session and query source; no pre-fetch map is involved.
 */
package com.renvavex.core.paging.cache;

import com.valnoza.query2.RecordRelationService;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.entity.fill.EntityLoader;
import com.renvavex.core.criteria.EntityQuerySource;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.record.RecordSettingsImpl;

/**
 * 记录实体加载器
 *
 *
 */
public final class RecordEntityFetch extends AbstractServiceEntityPage {

	/**
	 * 初始化页查询构造器,不进行预实体查询
	 *
	 * @param session
	 * @param querySource 实体查询的类别
	 */
	public RecordEntityFetch(RecordSettingsImpl session, EntityQuerySource querySource) {
		super(session, querySource);
	}


	private static Entity buildEntity(RecordSettingsImpl session, FGRecord root) {
		session.setReadDepth(4);
		RecordRelationService relation = new RecordRelationService(session, root);
		EntityLoader loader = new EntityLoader(session, root.getRecordCode(), relation);
		return (Entity) loader.load();
	}


	@Override
	protected final RecordEntity createEntity(RecordSettingsImpl session, MetaModel structure, AttributeAccessor context, FGRecord root) {
		// The read depth is set on the session first, so it is already in place when the relation
		// service and loader are created from that session.
		session.setReadDepth(4);
		RecordRelationService relation = new RecordRelationService(session, root);
		EntityLoader loader = new EntityLoader(session, root.getRecordCode(), relation);
		// The load() result is cast to Entity; a result of any other type throws
		// ClassCastException.
		return (Entity) loader.load();
	}

}
