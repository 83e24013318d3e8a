/*
 * Loads FlatRelationEntity objects by building an UnmanagedJoinBuilder for each requested name
 * over the shared cached record source.
 */
package com.renvavex.core.loader.collection.impl;

import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.entity.fill.UnmanagedJoinBuilder;
import com.renvavex.core.entity2.FlatRelationEntity;
import com.renvavex.core.loader.EntityLoader;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.loader.source.RecordSource;

import java.util.List;
import java.util.Map;

public final class FormLoadedEntities extends AbstractLoadedEntities<FlatRelationEntity>{
	
	/**
	 * This private two-argument form delegates with a null deep-query map.
	 */
	private FormLoadedEntities(RecordSettingsImpl options, List<String> names) {
		this(options, names, null);
	}
	
	public FormLoadedEntities(RecordSettingsImpl options, List<String> names, Map<Long, QueryBase> deep) {
		super(options, names, deep);
	}
	

	@Override
	protected final EntityLoader<FlatRelationEntity> createLoader(RecordSettingsImpl options, String name,
			Map<Long, QueryBase> deep, RecordSource recordSource) {
		// Each call returns a new builder, so every name gets its own loader instance.
		return new UnmanagedJoinBuilder(options, name, deep, recordSource);
	}
	
	
}
