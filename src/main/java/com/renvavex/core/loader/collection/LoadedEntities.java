/*
 * Exposes the loaded entities as a list and as a map keyed by name.
 */
package com.renvavex.core.loader.collection;

import com.renvavex.carbon.entity.RecordEntity;

import java.util.List;
import java.util.Map;

public interface LoadedEntities<E extends RecordEntity> {

	List<E> getEntities();
	
	Map<String, E> getEntitiesByName();

}
