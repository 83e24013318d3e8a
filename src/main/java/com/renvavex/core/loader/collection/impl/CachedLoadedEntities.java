/*
 * Loads Entity objects by building a SelfRecordBuilder for each requested name over the shared
 * cached record source.
 */
package com.renvavex.core.loader.collection.impl;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.entity.fill.SelfRecordBuilder;
import com.renvavex.core.loader.EntityLoader;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.loader.source.RecordSource;

import java.util.List;
import java.util.Map;

public final class CachedLoadedEntities extends AbstractLoadedEntities<Entity>{
	
	/**
	 * This private two-argument form delegates with a null deep-query map.
	 */
	private CachedLoadedEntities(RecordSettingsImpl options, List<String> names) {
		this(options, names, null);
	}
	
	public CachedLoadedEntities(RecordSettingsImpl options, List<String> names, Map<Long, QueryBase> deep) {
		super(options, names, deep);
	}
	

	@Override
	protected final EntityLoader<Entity> createLoader(RecordSettingsImpl options, String name,
			Map<Long, QueryBase> deep, RecordSource recordSource) {
		// Each call returns a new builder, so every name gets its own loader instance.
		return new SelfRecordBuilder(options, name, deep, recordSource);
	}

}
