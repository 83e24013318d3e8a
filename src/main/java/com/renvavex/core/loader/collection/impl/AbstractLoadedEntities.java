/*
 * Loads one entity for each requested name while the object is being constructed. The constructor
 * builds a single CachedRecordSource from the options' user code and the full name list. It then
 * asks the subclass's createLoader for one loader per name and keeps each loader's entity. The
 * entities go into a list in request order and into a name map. Both collections are filled only
 * in the constructor, and the getters return them directly.
 */
package com.renvavex.core.loader.collection.impl;

import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.loader.EntityLoader;
import com.renvavex.core.loader.collection.LoadedEntities;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.loader.source.RecordSource;
import com.renvavex.core.loader.source.impl.CachedRecordSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractLoadedEntities<E extends RecordEntity> implements LoadedEntities<E>{

	private List<E> entities;
	
	private Map<String, E> entitiesByName;
	
	public AbstractLoadedEntities(RecordSettingsImpl options, List<String> names, Map<Long, QueryBase> deep) {
		super();
		String modelCode = options.getUserCode();
		RecordSource recordSource = new CachedRecordSource(options, modelCode, names);
		entities = new ArrayList<E>();
		entitiesByName = new HashMap<String, E>();
		for (String name : names) {
			// createLoader is called from the superclass constructor, so subclass fields are not
			// yet set here. A duplicate name adds its entity to the list twice, but the map keeps
			// only the last one.
			E entity = createLoader(options, name, deep, recordSource).getEntity();
			entities.add(entity);
			entitiesByName.put(name, entity);
		}
	}

	protected abstract EntityLoader<E> createLoader(RecordSettingsImpl options, String name, Map<Long, QueryBase> deep, RecordSource recordSource);

	@Override
	public final List<E> getEntities() {
		return entities;
	}

	@Override
	public final Map<String, E> getEntitiesByName() {
		return entitiesByName;
	}

}
