/*
 * Passes every argument to EntityLoader unchanged, so loaders built with the same RecordSource use
 * the same refCache while each keeps its own stripe.
 */
package com.renvavex.core.entity.fill;

import com.renvavex.core.loader.source.RecordSource;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.record.RecordSettingsImpl;

import java.util.Map;

/**
 * Entity loader over a record source shared by the loaders of several names.
 */
public class EntityBuilder extends EntityLoader {

	public EntityBuilder(RecordSettingsImpl schema, String id, Map<Long, QueryBase> stripe, RecordSource refCache) {
		super(schema, id, stripe, refCache);
	}
}
