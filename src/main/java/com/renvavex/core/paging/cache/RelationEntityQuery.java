/*
 * Relation page query that keeps all of RelationQuery's paging and only swaps the entity source
 * used for a page of guest codes.
 */
package com.renvavex.core.paging.cache;

import com.renvavex.carbon.entity.EntityRelationQueryParam;
import com.renvavex.core.loader.collection.LoadedEntities;
import com.renvavex.core.loader.collection.impl.RecordLoadedEntities;
import com.renvavex.core.record.RecordSettingsImpl;

import java.util.List;

/**
 * 关系加载器,用于加载关系的查询
 */
public final class RelationEntityQuery extends RelationQuery {

	/**
	 *
	 * @param session
	 * @param param	关系查询参数
	 */
	public RelationEntityQuery(RecordSettingsImpl session,
			EntityRelationQueryParam param) {
		super(session, param);
	}

	/**
	 * 按编码列表创建实体合集
	 */
	@Override
	protected final LoadedEntities createEntitySource(RecordSettingsImpl session, List<String> entityCodes) {
		// It uses RecordLoadedEntities instead of the base class's CachedLoadedEntities, still fed
		// with the sub-query map built in the RelationQuery constructor.
		return new RecordLoadedEntities(session, entityCodes, subQueryMap);
	}
}
