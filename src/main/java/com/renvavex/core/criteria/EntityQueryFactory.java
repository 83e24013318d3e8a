/*
 * Chooses which SortPageQuery implementation serves a query, based on the model code in the
 * context's settings. Entity and record queries check three cases in order. A model with a filter
 * set gets an implementation that also takes the outer parameter map and optional sub-query. A
 * service model gets a fetch implementation that sees only the host param. Any other model gets a
 * lookup implementation fed with sub-queries converted by BasicQuery. Relation queries skip this
 * branching and wrap the settings and param directly.
 */
package com.renvavex.core.criteria;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.carbon.entity.EntityQueryParam;
import com.renvavex.carbon.entity.EntityRelationQueryParam;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.entity2.FlatRelationEntity;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.paging.cache.CodeRecordQuery;
import com.renvavex.core.paging.cache.EntityQuery;
import com.renvavex.core.paging.cache.FlatEntityQuery;
import com.renvavex.core.paging.cache.ImplEntityQuery;
import com.renvavex.core.paging.cache.RecordEntityFetch;
import com.renvavex.core.paging.cache.RecordFetch;
import com.renvavex.core.paging.cache.RecordLookupQuery;
import com.renvavex.core.paging.cache.RecordQuery;
import com.renvavex.core.paging.cache.RelationEntityQuery;
import com.renvavex.core.paging.cache.RelationQuery;
import com.renvavex.core.query.criteria2.BasicQuery;

import java.util.Map;

public final class EntityQueryFactory {

		/**
		 * Passes null for both the outer map and the sub-query, so the filtered branch of
		 * newEntityQuery receives a null sub-query holder.
		 */
		private static SortPageQuery<Entity> createEntityQuery(EntityContext settings,
				EntityQueryParam hostParam) {
			return newEntityQuery(settings,hostParam,null,null);
	}

	
	
	public static SortPageQuery<Entity> newEntityQuery(EntityContext context,EntityQueryParam hostParam, Map<String, Object> outerParamMap,
			   EntityQueryParam entityQueryParam) {
	
		RecordSettingsImpl settings;
		MetadataFacade metadata;
		// The filter check uses the facade from settings.getHelper(), while the service-model
		// check below creates a new facade.
		if((metadata=(settings=new RecordSettingsImpl(context)).getHelper()).isFilterSet(settings.getModelCode()))
		return new ImplEntityQuery(settings, new EntityQueryHolder(hostParam),outerParamMap,entityQueryParam == null ? null : new EntityQueryHolder(entityQueryParam));
		final ModelType modelType;
		// Reached only when no filter is set for the model code; RecordEntityFetch receives
		// neither outerParamMap nor entityQueryParam.
		if(ModelType.SERVICE_MODEL==(modelType=MetadataFacade.newFacade().getItemType(settings.getModelCode()))){
		return new RecordEntityFetch(settings, new EntityQueryHolder(hostParam));
	}
		// Default path: the host param's sub-query params are converted by BasicQuery.toQueries
		// and passed on as a raw Map. The outer map and entityQueryParam go unused here.
		final Map recordMetadata = BasicQuery.toQueries(hostParam.getSubQueryParamMap());
		return new EntityQuery(settings, new EntityQueryHolder(hostParam), recordMetadata);

	}
	public static SortPageQuery<RecordEntity> newRecordEntityQuery(EntityContext context,EntityQueryParam hostParam, Map<String, Object> outerParamMap,
																   EntityQueryParam entityQueryParam) {

		RecordSettingsImpl settings;
		MetadataFacade metadata;
		// Same three-way choice as newEntityQuery, yielding RecordEntity queries: RecordQuery,
		// RecordFetch or RecordLookupQuery.
		if((metadata=(settings=new RecordSettingsImpl(context)).getHelper()).isFilterSet(settings.getModelCode()))
			return new RecordQuery(settings, new EntityQueryHolder(hostParam),outerParamMap,entityQueryParam == null ? null : new EntityQueryHolder(entityQueryParam));
		final ModelType modelType;
		if(ModelType.SERVICE_MODEL==(modelType=MetadataFacade.newFacade().getItemType(settings.getModelCode()))){
			return new RecordFetch(settings, new EntityQueryHolder(hostParam));
		}

		final Map recordMetadata = BasicQuery.toQueries(hostParam.getSubQueryParamMap());
		return new RecordLookupQuery(settings, new EntityQueryHolder(hostParam), recordMetadata);

	}
	public static SortPageQuery<FlatRelationEntity> newPlainEntityQuery(EntityContext settings,EntityQueryParam hostParam) {
			RecordSettingsImpl settingsImpl=new RecordSettingsImpl(settings);
			// Only two cases here, with no service-model branch. This filter check uses a new
			// facade rather than the one from getHelper().
			if( MetadataFacade.newFacade().isFilterSet( settingsImpl.getModelCode()))
			return new FlatEntityQuery(settingsImpl, new EntityQueryHolder(hostParam),null,null);
			final Map recordMetadata = BasicQuery.toQueries(hostParam.getSubQueryParamMap());
			return new CodeRecordQuery(settingsImpl, new EntityQueryHolder(hostParam), recordMetadata);

	}

	/**
	 * This method and newRelationRecordQuery pass the relation param through unchanged and differ
	 * only in the implementation class they return.
	 */
	public static FreeRelationPageQuery newRelationQuery(EntityContext settings,EntityRelationQueryParam entityRelationQueryParam) {
		return new RelationQuery(new RecordSettingsImpl(settings), entityRelationQueryParam);
	}
	public static FreeRelationPageQuery newRelationRecordQuery(EntityContext settings,EntityRelationQueryParam entityRelationQueryParam) {
		return new RelationEntityQuery(new RecordSettingsImpl(settings), entityRelationQueryParam);
	}
}
