/*
 * Builds an EntityLoader from its arguments and returns its entity as a RecordEntity. The first
 * getEntity or load call builds the entity, and later calls return the same one.
 */
package com.renvavex.core.entity.fill;

import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.core.loader.source.RecordSource;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.record.RecordSettingsImpl;

import java.util.Map;

/**
 * Gives the entity built by an EntityLoader as a RecordEntity.
 */
public class RecordEntityLoader implements com.renvavex.core.loader.EntityLoader<RecordEntity> {

	protected final EntityLoader loader;

	public RecordEntityLoader(RecordSettingsImpl schema, String id) {
		this(schema, id, null, null);
	}

	public RecordEntityLoader(RecordSettingsImpl schema, String id, RecordSource refCache) {
		this(schema, id, null, refCache);
	}

	/**
	 * With the shorter constructors, the stripe, the RecordSource or both are null.
	 */
	public RecordEntityLoader(RecordSettingsImpl schema, String id, Map<Long, QueryBase> stripe, RecordSource refCache) {
		this.loader = new EntityLoader(schema, id, stripe, refCache);
	}

	@Override
	public RecordEntity getEntity() {
		return loader.getEntity();
	}

	public final RecordEntity load() {
		return getEntity();
	}
}
