/*
 * Builds an entity tree lazily. getEntity checks the record, reads it from refCache and fills its
 * fields, then walks each relation entry of the structure. For each entry it loads the guest
 * records in bulk and recurses one level deeper, until the settings' read depth is reached.
 * Conjunction checks go through RecordQueryRouter and are cached per conjunction, so each
 * conjunction is queried at most once per loader.
 */
package com.renvavex.core.entity.fill;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.EntityImpl;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.d.recorddatasource.ServiceRecords;
import com.renvavex.core.loader.source.RecordSource;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.query3.RecordQueryRouter;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.schema.node.ChildNode;
import com.renvavex.core.schema.node.MetaModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the entity of one record of the settings' structure: its fields, and, unless cascading is
 * disabled, the entities of its guests through every relation entry of the structure, down to the
 * read depth of the settings. Guests of a relation id that has a query in the stripe are kept only
 * when that query's conjunction matches them.
 */
public class EntityLoader extends AbstractEntityFiller<Entity> {

	private final String recordCode;
	private final MetaModel node;
	private final Map<Long, QueryBase> stripe;
	private boolean cascadeDisabled;
	private Entity entity;
	private boolean loaded;
	/**
	 * Codes matched per conjunction. Entries never expire, so a loader reused later still sees the
	 * codes as they were at the first query.
	 */
	private final Map<ProConJunction, Set<String>> matchedCodes = new HashMap<>();

	public EntityLoader(RecordSettingsImpl schema, String id) {
		this(schema, id, null, null);
	}

	public EntityLoader(RecordSettingsImpl schema, String id, RecordSource refCache) {
		this(schema, id, null, refCache);
	}

	public EntityLoader(RecordSettingsImpl schema, String id, Map<Long, QueryBase> stripe) {
		this(schema, id, stripe, null);
	}

	/**
	 * Cascading starts disabled when the settings read no level below the record.
	 */
	public EntityLoader(RecordSettingsImpl schema, String id, Map<Long, QueryBase> stripe, RecordSource refCache) {
		super(schema, refCache);
		this.recordCode = id;
		this.node = schema.getStruc();
		this.stripe = stripe;
		// A read depth of 0 disables cascading. With depth 2, relations are followed from levels 0
		// and 1, so guests two levels down get their fields only.
		this.cascadeDisabled = schema.getReadDepth() <= 0;
	}

	public final MetaModel getNode() {
		return node;
	}

	public final String getRecordCode() {
		return recordCode;
	}

	public final void disableCascade(boolean disabled) {
		this.cascadeDisabled = disabled;
	}

	public final boolean isCascadeDisabled() {
		return cascadeDisabled;
	}

	/** Built on the first call; null when the record is missing or not valid for the structure. */
	@Override
	public Entity getEntity() {
		// The loaded flag, not a null check, guards the build. A null result is therefore cached
		// too, and the record is not read again.
		if (!loaded) {
			entity = buildEntity(node, recordCode, 0);
			loaded = true;
		}
		return entity;
	}

	public final RecordEntity load() {
		return getEntity();
	}

	/**
	 * A record belongs to a structure when its code is usable and, if the structure has a
	 * conjunction, the conjunction matches it.
	 */
	protected boolean validateRecord(MetaModel model, String code) {
		// A bad code is rejected before any metadata lookup or query runs.
		if (UidManager.isBad(code)) {
			return false;
		}
		ProConJunction junction = model.getJunction();
		if (junction != null && MetadataFacade.newFacade().getItemType(junction.getModelCode()) == ModelType.SERVICE_MODEL) {
			// a service model's records are those its data source finds (its list query applies the structure's criteria)
			return ServiceRecords.existsRecord(junction.getModelCode(), code);
		}
		// Without a conjunction every usable code belongs. Otherwise the conjunction's query
		// result decides, through the cache in matches.
		return junction == null || matches(junction, code);
	}

	private boolean matches(ProConJunction junction, String code) {
		// On first use the conjunction is queried once and its codes kept as a set. A null result
		// is stored as an empty set, so it matches nothing and is not queried again.
		Set<String> codes = matchedCodes.get(junction);
		if (codes == null) {
			List<String> found = RecordQueryRouter.queryByJunction(junction);
			codes = found == null ? new HashSet<String>() : new HashSet<String>(found);
			matchedCodes.put(junction, codes);
		}
		return codes.contains(code);
	}

	/** The entity of a record that was already read, with the guests below it. */
	protected final Entity buildEntity(MetaModel model, FGRecord record, int depth) {
		EntityImpl result = new EntityImpl(model.getTitle());
		fillEntity(model, record, result);
		// Both guards are read at build time. A disableCascade call therefore only affects
		// entities not yet built; once getEntity has cached its result, that result does not
		// change.
		if (!cascadeDisabled && depth < schema.getReadDepth()) {
			fillRelations(model, record, result, depth);
		}
		return result;
	}

	private Entity buildEntity(MetaModel model, String code, int depth) {
		// A null model or code, an invalid record, or a record missing from refCache each give
		// null, which fillRelations drops.
		if (model == null || code == null || !validateRecord(model, code)) {
			return null;
		}
		FGRecord record = refCache.getRecord(model.getName(), code);
		if (record == null) {
			return null;
		}
		return buildEntity(model, record, depth);
	}

	private void fillRelations(MetaModel model, FGRecord record, EntityImpl result, int depth) {
		Collection<ChildNode> entries = model.getEntryList();
		if (entries == null || entries.isEmpty()) {
			return;
		}
		// Without a correlation the record has no guests to walk, and the entity keeps only its
		// fields.
		FGRelationCorrelation correlation = refCache.getRelationCorrelation(record.getModelCode(), record.getRecordCode());
		if (correlation == null) {
			return;
		}
		MetadataFacade facade = MetadataFacade.newFacade();
		for (ChildNode entry : entries) {
			for (Long relationId : entry.getIds()) {
				// Each relation id of an entry is handled separately, and its guests are filtered
				// by the stripe before any guest is read.
				Collection<String> guests = filterGuests(relationId, correlation.getGuestRecordCodes(relationId));
				if (guests == null || guests.isEmpty()) {
					continue;
				}
				// The filtered guests are loaded into refCache in one call, before buildEntity
				// reads them one by one.
				refCache.loadRecords(entry.getName(), guests);
				String relationName = facade.getLinkCode(relationId);
				for (String guest : guests) {
					// A guest is built in the entry's structure, so its own validation uses the
					// entry's conjunction. Invalid or missing guests are skipped.
					Entity guestEntity = buildEntity(entry, guest, depth + 1);
					if (guestEntity != null) {
						// Guest entities are grouped under the entry's key and the relation's link
						// code.
						result.putRelationEntity(entry.getKey(), relationName, guestEntity);
					}
				}
			}
		}
	}

	private Collection<String> filterGuests(Long relationId, Collection<String> guests) {
		// Guests pass unchanged when there is no stripe, no query for this id, or a query without
		// a conjunction. For example, guests [a, b, c] with a conjunction matching b and c give
		// [b, c], in input order.
		QueryBase query = stripe == null ? null : stripe.get(relationId);
		if (guests == null || query == null || query.getConJunction() == null) {
			return guests;
		}
		List<String> kept = new ArrayList<>();
		for (String guest : guests) {
			if (matches(query.getConJunction(), guest)) {
				kept.add(guest);
			}
		}
		return kept;
	}
}
