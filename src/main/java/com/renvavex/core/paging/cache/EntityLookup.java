/*
 * Answers criteria lookups by first asking RecordQueryRouter for the record codes that match a
 * junction. Where entities are wanted, it then loads each code with an EntityLoader on the stored
 * session. findIds returns the router's codes directly, findEntities loads one entity per code in
 * the order they are iterated, and findEntity loads a single entity by id without querying.
 */
package com.renvavex.core.paging.cache;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.entity.fill.EntityLoader;
import com.renvavex.core.query3.RecordQueryRouter;
import com.renvavex.core.record.RecordSettingsImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class EntityLookup implements com.renvavex.core.criteria.EntityLookup {

	public RecordSettingsImpl session;

	public EntityLookup(RecordSettingsImpl session) {
		this.session = session;
	}

	@Override
	public final Collection<String>  findIds(ProConJunction junction) {
		return RecordQueryRouter.queryByJunction(junction);
	}

	@Override
	public final List< Entity> findEntities(ProConJunction junction) {
		List< Entity> entites = new ArrayList< Entity>();
		Collection<String> recordCodes = RecordQueryRouter.queryByJunction(junction);
		// An empty code collection yields an empty list.
		for (String recordCode : recordCodes) {
			EntityLoader entityBuilder = new EntityLoader(session, recordCode);
			Entity node = entityBuilder.getEntity();
			entites.add(node);
		}
		return entites;
	}

	@Override
	public final  Entity findEntity(String entityId) {
		EntityLoader entityBuilder = new EntityLoader(session, entityId);
		return entityBuilder.getEntity();
	}
}
