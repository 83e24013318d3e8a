/*
 * Binds KaruiServEntityQuery to plain Entity records. It converts them with
 * RelationEntityJsonConverter and obtains its paged query from ModuleEntityService.queryEntities.
 */
package com.renvavex.hydrocarbon.query;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.query.SortPageQuery;
import com.renvavex.hydrocarbon.bond.entity.query.PagedQuery;
import com.renvavex.hydrocarbon.bond.entity.service.ModuleEntityService;
import com.renvavex.hydrocarbon.service.EntityConverter;
import com.renvavex.hydrocarbon.service.impl.RelationEntityJsonConverter;
import com.renvavex.hydrocarbon.tmpl.dto.config.FieldGroupConfig;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.EntityJsonMeta;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.KaruiServMatcher;

import java.util.Collection;

public final class EntityKsQuery extends KaruiServEntityQuery<Entity> {

	public EntityKsQuery(String userCode, KaruiServMatcher matcher) {
		// The third argument is the start page that initialize passes to the PagedQuery, fixed at
		// 2 for this type.
		super(userCode, matcher, 2);
	}

	@Override
	protected final EntityConverter<Entity> createService(EntityJsonMeta jsonMeta, Collection<FieldGroupConfig> groups) {
		return new RelationEntityJsonConverter(jsonMeta, groups);
	}

	@Override
	protected final SortPageQuery<Entity> createSortPageQuery(ModuleEntityService service, PagedQuery initQuery) {
		return service.queryEntities(initQuery);
	}

}
