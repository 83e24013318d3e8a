/*
 * Loads RecordEntity objects by building an UnmanagedTreeBuilder for each requested name over the
 * shared cached record source.
 */
package com.renvavex.core.loader.collection.impl;

import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.entity.fill.UnmanagedTreeBuilder;
import com.renvavex.core.loader.EntityLoader;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.loader.source.RecordSource;

import java.util.List;
import java.util.Map;

public final class RecordLoadedEntities extends AbstractLoadedEntities<RecordEntity> {
	
	/**
	 * This private two-argument form delegates with a null deep-query map.
	 */
	private RecordLoadedEntities(RecordSettingsImpl options, List<String> names) {
		this(options, names, null);
	}

	public RecordLoadedEntities(RecordSettingsImpl options, List<String> names, Map<Long, QueryBase> deep) {
		super(options, names, deep);
	}

	@Override
	protected final EntityLoader<RecordEntity> createLoader(RecordSettingsImpl options, String name,
			Map<Long, QueryBase> deep, RecordSource recordSource) {
		// Each call returns a new builder, so every name gets its own loader instance.
		return new UnmanagedTreeBuilder(options, name, deep, recordSource);
	}

}
