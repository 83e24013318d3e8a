/*
 * Pages relations through PagedDataCache and turns each visited page into FreeRelationEntity
 * objects. The anonymous PagedQuery fetches a page, or the count, from RelationQueryFacade using
 * the caller's query parameters. pageEndOffset takes the page, collects each relation's guest
 * record code and loads those codes as entities through createEntitySource. It then pairs each
 * entity with its relation's type name. Subclasses change only how codes become entities.
 */
package com.renvavex.core.paging.cache;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityRelationQueryParam;
import com.renvavex.carbon.entity.FreeRelationEntity;
import com.renvavex.carbon.entity.FreeRelationEntityImpl;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.correlation.RelationQueryFacade;
import com.renvavex.core.loader.collection.LoadedEntities;
import com.renvavex.core.loader.collection.impl.CachedLoadedEntities;
import com.renvavex.core.criteria.FreeRelationPageQuery;
import com.renvavex.core.query5.PagedQuery;
import com.renvavex.core.query.criteria2.BasicQuery;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.record.RecordSettingsImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关系加载器,用于加载关系的查询
 */
public class RelationQuery extends PagedDataCache<Relation> implements FreeRelationPageQuery {

	private RecordSettingsImpl session;

	/**
	 * This map is built once from the parameters' sub-query map and handed to every entity source,
	 * including the subclass's.
	 */
	protected Map<Long, QueryBase> subQueryMap;

	/**
	 *
	 * @param session
	 * @param queryParam	关系查询参数
	 */
	public RelationQuery(final RecordSettingsImpl session,final EntityRelationQueryParam queryParam) {
		// The initial page parameter goes to the base class, while each queryPage call writes its
		// own page into the shared queryParam before querying, changing that object in place.
		super(queryParam.getPageParam(), new PagedQuery<Relation>() {
			@Override
			public final List<Relation> queryPage(PageParam pageParam) {
				queryParam.setPageParam(pageParam);
				return RelationQueryFacade.queryRelations(queryParam);
			}

			@Override
			public final Integer count() {
				return RelationQueryFacade.countRelations(queryParam);
			}
		});
		this.session = session;
		this.subQueryMap = BasicQuery.toQueries(queryParam.getSubQueryParamMap());
	}

	@Override
	public final List<FreeRelationEntity> pageEndOffset(int offset) {
		List<Relation> relations = super.visit(offset);
		// A null or empty page returns null, not an empty list.
		if (relations != null && !relations.isEmpty()) {
			List<String> codes = new ArrayList<String>();
			Map<String, Relation> relationMap = new HashMap<String, Relation>();
			for (Relation relation : relations) {
				codes.add(relation.getGuestRecordCode());
				// Relations are keyed by guest code so each loaded entity can be matched back. If
				// two relations share a guest code, the code is listed twice and the map keeps the
				// later relation.
				relationMap.put(relation.getGuestRecordCode(), relation);
			}
			LoadedEntities<Entity> entitySource = this.createEntitySource(session, codes);
			Collection<Entity> entities = entitySource.getEntities();

			List<FreeRelationEntity> relationNodes = new ArrayList<FreeRelationEntity>();
			for (Entity entity : entities) {
				// Matching relies on the entity's unique code column holding the guest record code
				// used as the map key.
				String guestCode =entity.getStringValue(ColumnNames.uniqueCodeTag);
				FreeRelationEntityImpl relationNode = new FreeRelationEntityImpl(relationMap.get(guestCode).getTypeName());
				relationNode.setEntity(entity);
				relationNodes.add(relationNode);
			}
			return relationNodes;
		}
		return null;
	}
	private List<FreeRelationEntity> toFreeRelationEntities(List<Relation> relations){
		if (relations != null && !relations.isEmpty()) {
			List<String> codes = new ArrayList<String>();
			Map<String, Relation> relationMap = new HashMap<String, Relation>();
			for (Relation relation : relations) {
				codes.add(relation.getGuestRecordCode());
				relationMap.put(relation.getGuestRecordCode(), relation);
			}
			LoadedEntities<Entity> entitySource = this.createEntitySource(session, codes);
			Collection<Entity> entities = entitySource.getEntities();

			List<FreeRelationEntity> relationNodes = new ArrayList<FreeRelationEntity>();
			for (Entity entity : entities) {
				String guestCode =entity.getStringValue(ColumnNames.uniqueCodeTag);
				FreeRelationEntityImpl relationNode = new FreeRelationEntityImpl(relationMap.get(guestCode).getTypeName());
				relationNode.setEntity(entity);
				relationNodes.add(relationNode);
			}
			return relationNodes;
		}
		return null;
	}
	/**
	 * 按编码列表创建实体合集
	 */
	protected LoadedEntities<Entity> createEntitySource(RecordSettingsImpl session, List<String> entityCodes) {
		// The default source is a CachedLoadedEntities over the page's codes with the shared
		// sub-query map; RelationEntityQuery overrides it.
		return new CachedLoadedEntities(session, entityCodes,subQueryMap);
	}
}
