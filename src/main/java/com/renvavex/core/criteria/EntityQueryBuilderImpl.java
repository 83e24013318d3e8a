/*
 * Assembles entity queries for the context's root model from one host factory and per-child guest
 * factories. The constructor seeds the host factory with a junction built from the root model.
 * getEntityQueryParam combines the host record param with one param per cached guest. Each query
 * method hands that combined param to a new EntityQuerierImpl over the same context. A guest
 * contributes only after a lookup by name has created its factory, so guest conditions must be set
 * before a query is built.
 */
package com.renvavex.core.criteria;

import com.valnoza.query2.ProConJunctionBuilder;
import com.renvavex.carbon.common.QueryParam;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityContext;
import com.renvavex.carbon.entity.EntityQueryParam;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.entity.query.EntityQueryBuilder;
import com.renvavex.carbon.entity.query.EntityQueryParamFactory;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.integration.EntityQuerierImpl;
import com.renvavex.core.schema.node.ChildNode;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.carboncore.attribute.AttributeAccessor;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds an EntityQueryParam from one host factory plus guest factories created lazily per child
 * node. Guest factories are keyed by the child's getId value.
 */
public final class  EntityQueryBuilderImpl implements EntityQueryBuilder {
	private RecordSettingsImpl entityContextHolder;
	private EntityContext context;
	private MetaModel rootModel;
	private QueryParamFactory hostFactory;
	/**
	 * Entries are added on first lookup and no method here removes them. A child looked up once
	 * therefore contributes a guest param to every later query from this builder.
	 */
	private Map<Long, QueryParamFactory> guestFactories;


	public EntityQueryBuilderImpl(EntityContext settings) {
		context = settings;
		entityContextHolder=new RecordSettingsImpl(settings);
		rootModel=entityContextHolder.getStruc();
		hostFactory = new QueryParamFactory(entityContextHolder);
		guestFactories = new HashMap<>();
		   // Merged before any caller conditions, so the host factory always starts from the
		   // junction ProConJunctionBuilder derives from the root model.
		   hostFactory.getEntityProConJunctionFactory().merge(new ProConJunctionBuilder(entityContextHolder).buildJunction(rootModel));
	}






	private QueryParamFactory getHostFactory() {
		return hostFactory;
	}

	/**
	 * Returns null when the root model has no child with this name. Otherwise it returns the
	 * factory cached under that child's id, creating it on first use with an accessor over the
	 * settings' custom code.
	 */
	private QueryParamFactory resolveGuestFactory(String childName) {
		ChildNode childNode;
		if ((childNode=rootModel.findEntryByName(childName)) == null) {
			return null;
		}
		QueryParamFactory entityGuestFactory;
		if ((entityGuestFactory=guestFactories.get(childNode.getId())) == null) {
			entityGuestFactory = new QueryParamFactory(childNode, new AttributeAccessor(entityContextHolder.getCustomCode()));
			guestFactories.put(childNode.getId(), entityGuestFactory);
		}
		return entityGuestFactory;
	}
	/**
	 * Same lookup-or-create as resolveGuestFactory, sharing the same guestFactories cache.
	 */
	private QueryParamFactory resolveCachedGuestFactory(String childName) {
		ChildNode childNode;
		if ((childNode=rootModel.findEntryByName(childName)) == null) {
			return null;
		}
		QueryParamFactory entityGuestFactory;
		if ((entityGuestFactory=guestFactories.get(childNode.getId())) == null) {
			entityGuestFactory = new QueryParamFactory(childNode, new AttributeAccessor(entityContextHolder.getCustomCode()));
			guestFactories.put(childNode.getId(), entityGuestFactory);
		}
		return entityGuestFactory;
	}
	@Override
	public final Map<Long, QueryParam> getGuestParamMap() {

		// A new map is built on each call, and every value is computed now from the guest
		// factory's current state.
		final HashMap<Long, QueryParam> guestQueryParamMap=new HashMap<>();
		 guestFactories.keySet().forEach((childId)-> {
             guestQueryParamMap.put(childId, guestFactories.get(childId).getRecordQueryParam());
         });
		return guestQueryParamMap;
  }


	/**
	 * Builds a junction the same way as the constructor, as a new object on each call.
	 */
	private ProConJunction createConJunction() {

		return new ProConJunctionBuilder(entityContextHolder)
				.buildJunction(rootModel);
	}

	@Override
	public final SortPageQuery<Entity> getEntityQuery() {

		EntityQueryParam hostQueryParam = getEntityQueryParam();
		return new EntityQuerierImpl(context).queryEntities(hostQueryParam);
	}

	/**
	 * The host param passed on still carries this builder's own guest map, alongside the separate
	 * outer parameter map and sub-query param.
	 */
	public final SortPageQuery<Entity> getEntityQuery(Map<String,Object>  outerParamMap,EntityQueryParam entityQueryParam) {

		EntityQueryParam hostQueryParam = getEntityQueryParam();
		return new EntityQuerierImpl(context).queryEntitiesWithSub(hostQueryParam,outerParamMap ,entityQueryParam);
	}

	@Override
	public final SortPageQuery<RecordEntity> getRecordEntityQuery() {

		EntityQueryParam hostQueryParam = getEntityQueryParam();
		return new EntityQuerierImpl(context).queryRecords(hostQueryParam);
	}
	@Override
	public final SortPageQuery<RecordEntity> getRecordEntityQuery(Map<String,Object> hostOuterParamMap,EntityQueryParam guestQueryParam ) {

		EntityQueryParam hostQueryParam = getEntityQueryParam();
		return new EntityQuerierImpl(context).queryRecordsWithSub(hostQueryParam,hostOuterParamMap ,guestQueryParam);
	}


	@Override
	public final EntityQueryParam getEntityQueryParam() {
		
		// Rebuilt on every call, so conditions added to any factory between calls take effect in
		// the next query.
		return new EntityQueryParam(hostFactory.getRecordQueryParam(),getGuestParamMap());
	}

	@Override
	public final EntityQueryParamFactory getHostParamFactory() {
		return hostFactory;
	}

	/**
	 * Public form of the guest lookup: null for an unknown child name, otherwise the same instance
	 * for repeated calls with one name. Conditions added through it therefore accumulate.
	 */
	public final EntityQueryParamFactory getGuestParamFactory(String childName) {
		ChildNode childNode;
		if ((childNode=rootModel.findEntryByName(childName)) == null) {
			return null;
		}
		QueryParamFactory entityGuestFactory;
		if ((entityGuestFactory=guestFactories.get(childNode.getId()))
				== null) {
			entityGuestFactory = new QueryParamFactory(childNode
					, new AttributeAccessor(entityContextHolder.getCustomCode()));
			guestFactories.put(childNode.getId(), entityGuestFactory);
		}

		return entityGuestFactory;
	}
}
