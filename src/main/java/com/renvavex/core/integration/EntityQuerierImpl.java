/*
 * Builds paged query objects for entities, records and relations from an EntityContext. The query
 * class depends on the method and, for related entities, on whether the user's model has a filter
 * set. Every method follows the same order: log the begin, construct the query object, reset
 * MessageContext, log the end.
 */
package com.renvavex.core.integration;

import com.valnoza.aftersale.rule.QueryParamHolder;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.carbon.entity.EntityQueryParam;
import com.renvavex.carbon.entity.EntityRelationQueryParam;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.criteria.FreeRelationPageQuery;
import com.renvavex.core.entity.EntityQuerier;
import com.renvavex.core.entity2.FlatRelationEntity;
import com.renvavex.core.criteria.EntityQueryFactory;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.paging.cache.CodeRecordQuery;
import com.renvavex.core.paging.cache.FlatEntityQuery;
import com.renvavex.core.paging.cache.RelationEntityQuery;
import com.renvavex.core.paging.cache.RelationQuery;
import com.renvavex.core.query.criteria2.BasicQuery;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 实体查询{@code EntityQuerier}的实现.
 *
 */
public class EntityQuerierImpl implements EntityQuerier{
	
	private RecordSettingsImpl editContext;
	private EntityContext entityContext;
	private static final Logger log = LoggerFactory.getLogger(EntityQuerierImpl.class);
	
	/**
	 * The query methods build a fresh RecordSettingsImpl from the stored context on each call, so
	 * no two returned queries share a settings object built here.
	 */
	public EntityQuerierImpl(EntityContext context){
		entityContext = context;
		editContext = new RecordSettingsImpl(context);
	}

	/**
	 * 通过查询条件{@code EntityRelationQueryParam}获取关联录入实体的分页查询对象{@code FreeRelationPageQuery}。
	 * 
	 * @param	qp	查询条件
	 * @return	关联录入实体的分页查询对象
	 */
	@Override
    public final FreeRelationPageQuery queryRelations(EntityRelationQueryParam qp){
		// Each query method builds its query object and then resets MessageContext. Messages
		// produced while building it are discarded, not returned.
		log.info("[BEGIN] discover RelationEntitySPQuery.");

		EntityContext editContext = this.entityContext;
		// The forward lookup uses RelationQuery, while queryReverseRelations uses
		// RelationEntityQuery with the same inputs.
		FreeRelationPageQuery query = new RelationQuery(new RecordSettingsImpl(editContext), qp);
		MessageContext.reset();
		log.info("[END] discover RelationEntitySPQuery completed.");
		return query;
    }
	

	@Override
    public final FreeRelationPageQuery queryReverseRelations(EntityRelationQueryParam qp)
    {
		// The begin and end logs say Quick, which tells this path apart from queryRelations in the
		// log.
		log.info("[BEGIN] discover Quick RelationEntitySPQuery.");
		EntityContext editContext = this.entityContext;
		FreeRelationPageQuery query = new RelationEntityQuery(new RecordSettingsImpl(editContext), qp);
		MessageContext.reset();
		log.info("[END] discover Quick RelationEntitySPQuery completed.");
		return query;
    }

    /**
     * Same as queryRecordsWithSub with no filter map and no sub-filter.
     */
    @Override
    public final SortPageQuery<RecordEntity> queryRecords(EntityQueryParam queryParam){
    	return queryRecordsWithSub(queryParam,null, null);
    }
  
    @Override
    public final SortPageQuery<RecordEntity> queryRecordsWithSub(EntityQueryParam queryParam,Map<String,Object> filterQuery,EntityQueryParam subFilterQuery){
    	log.info("[BEGIN] discover Sorted Record Entity.");

		// The factory takes the raw EntityContext, not a RecordSettingsImpl like the relation
		// methods use.
		SortPageQuery<RecordEntity> query = EntityQueryFactory.newRecordEntityQuery(this.entityContext,queryParam,filterQuery,subFilterQuery);
		
		MessageContext.reset();
		log.info("[END] discover Sorted Record Entity completed.");
		return query;
    }
    
    
	/**
	 * 查询关联实体，返回关联实体清单的分页查询对象{@code SortPageQuery<FlatRelationEntity>}.
	 * 
	 * @param qp 查询条件.
	 * @return 关联<b>实体清单</b>的分页查询对象.
	 */
    @Override
    public final SortPageQuery<FlatRelationEntity> queryRelatedEntities(EntityQueryParam qp){
    	
    	log.info("[BEGIN] discover Sorted Flat Entity.");

		EntityContext editContext = this.entityContext;
		RecordSettingsImpl settings = new RecordSettingsImpl(editContext);
		SortPageQuery<FlatRelationEntity> query=null;
		
		// Models with a filter set get a FlatEntityQuery without sub-queries. All others get a
		// CodeRecordQuery built from qp's sub-query parameter map.
		if(MetadataFacade.newFacade().isFilterSet(settings.getUserCode())){
			// The two trailing nulls give this query no sub-query arguments, and qp's sub-query
			// map is not read on this path.
			query=new FlatEntityQuery(
					settings,
					new QueryParamHolder(qp), null, null);
		}else{
			// The raw Map holds qp's sub-query parameters converted into query objects by
			// BasicQuery.toQueries, and it is passed unchecked to CodeRecordQuery.
			Map subQueryMap = BasicQuery.toQueries(qp.getSubQueryParamMap());
			query = new CodeRecordQuery(settings, new QueryParamHolder(qp),subQueryMap);
		}
		
		MessageContext.reset();
		log.info("[END] discover Sorted Flat Entity completed.");
		return query;
	}
    
    /**
     * 查询实体，将会返回实体页面清单的分页查询对象{@code SortPageQuery<Entity>}
     * @param qp
     * @return
     */
    @Override
    public final SortPageQuery<Entity> queryEntities(EntityQueryParam qp){
    	
    	log.info("[BEGIN] discover Sorted Entity.");

		// This is an unchecked cast, so a mismatched element type surfaces only when elements are
		// read.
		SortPageQuery<Entity> query=(SortPageQuery<Entity>)
				EntityQueryFactory.newEntityQuery(
					this.entityContext,qp,null,null);
		MessageContext.reset();
		log.info("[END] discover Sorted Entity completed.");
		return query;
    }
    
    /**
     * Like queryEntities, but filterQuery and subFilterQuery are passed through to the factory.
     */
    @Override
    public final SortPageQuery<Entity> queryEntitiesWithSub(EntityQueryParam qp,Map<String,Object> filterQuery,EntityQueryParam subFilterQuery){
    	
    	// Logs the same begin and end text as queryEntities, so the log alone does not tell the
    	// two apart.
    	log.info("[BEGIN] discover Sorted Entity.");

		// Passing null for both filters makes the same factory call as queryEntities.
		SortPageQuery<Entity> query=(SortPageQuery<Entity>)
				EntityQueryFactory.newEntityQuery(
					this.entityContext,qp,filterQuery,subFilterQuery);
		MessageContext.reset();
		log.info("[END] discover Sorted Entity completed.");
		return query;
    }
}
