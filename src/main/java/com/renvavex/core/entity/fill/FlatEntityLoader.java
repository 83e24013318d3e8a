/*
 * Wraps an EntityLoader and flattens its result. Each relation entity under each structure title
 * becomes a flat entry naming the title, the relation name and the guest's record code. Only the
 * first level of guests appears, even when the loader built deeper levels.
 */
package com.renvavex.core.entity.fill;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.FlatEntityImpl;
import com.renvavex.carbon.entity.RelationEntity;
import com.renvavex.core.entity2.FlatRelationEntity;
import com.renvavex.core.loader.source.RecordSource;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.record.RecordSettingsImpl;

import java.util.List;
import java.util.Map;

/**
 * Gives the entity built by an EntityLoader with its relations flattened: each guest entity
 * becomes a (relation title, relation name, guest record code) entry.
 */
public class FlatEntityLoader implements com.renvavex.core.loader.EntityLoader<FlatRelationEntity> {

	protected final EntityLoader loader;

	public FlatEntityLoader(RecordSettingsImpl schema, String id) {
		this(schema, id, null, null);
	}

	public FlatEntityLoader(RecordSettingsImpl schema, String id, Map<Long, QueryBase> stripe, RecordSource refCache) {
		this.loader = new EntityLoader(schema, id, stripe, refCache);
	}

	/** Null when the loader finds no entity. */
	@Override
	public FlatRelationEntity getEntity() {
		// Each call builds a new flat entity, though the wrapped loader builds its entity only
		// once.
		Entity entity = loader.getEntity();
		if (entity == null) {
			return null;
		}
		FlatEntityImpl flat = new FlatEntityImpl(entity);
		for (String title : entity.getRelationStrucTitles()) {
			List<RelationEntity> relations = entity.getRelationEntities(title);
			if (relations == null) {
				continue;
			}
			for (RelationEntity relation : relations) {
				// Relation entries without an entity are skipped rather than written with a null
				// code.
				if (relation.getEntity() != null) {
					flat.putFlatRelation(title, relation.getRelationName(), relation.getEntity().getRecordCode());
				}
			}
		}
		return flat;
	}
}
