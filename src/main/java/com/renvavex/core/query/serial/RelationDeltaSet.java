/*
 * Records relation additions and removals for one record code and model code. Both kinds are
 * grouped by each relation's guest record code. Adding a relation files it under the additions and
 * withdraws an equal pending removal, and removing does the reverse, so for equal relations the
 * last call wins. The id-and-guest-code helpers build RelationRecord values from this set's record
 * code. serialize and deserialize map the codes and both groupings to the keys "c", "m", "rrm" and
 * "arm".
 */
package com.renvavex.core.query.serial;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.funcgroup.codec.builder.CodeMapBuilder;
import com.renvavex.core.query2.RelationChanges;
import com.renvavex.core.relation.store.RelationRecord;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class RelationDeltaSet implements RelationChanges {
	private String recordCode;
	private String modelCode;
	/**
	 * Group key is Relation.getGuestRecordCode; each group holds the relations sharing that guest
	 * code.
	 */
	private Map<String, Collection<Relation>> removeRelations = new HashMap<String, Collection<Relation>>();
	private Map<String, Collection<Relation>> addRelations = new HashMap<String, Collection<Relation>>();

	public RelationDeltaSet() {
	}

	/**
	 * Parameter order is model code first, then record code, the reverse of the field order.
	 */
	public RelationDeltaSet(String m, String c) {
		recordCode = c;
		modelCode = m;
	}

	@Override
	public void addRelation(Relation relation) {
		// A null relation throws here, since its guest code is read before anything is stored.
		putRelation(relation.getGuestRecordCode(), relation, addRelations,
				removeRelations);
	}

	// Puts the value into the first map under key and drops it from the second.
	private static <T> void putRelation(String key, T value,
			Map<String, Collection<T>> addMap,
			Map<String, Collection<T>> removeRelations) {
		// Adds to the collection MapUtil returns for the key in the target map, so relations for
		// the same guest code share one group.
		Collection<T> collections = MapUtil.nullAddedHashSetGet(addMap, key);
		collections.add(value);

		// Only the opposite group under the same guest code is checked, which is the only place an
		// equal relation can be, because both maps use that key.
		Collection<T> rc = removeRelations.get(key);
		if ((rc != null) && rc.contains(value)) {
			rc.remove(value);
		}
	}

	@Override
	public void removeRelation(Relation relation) {
		putRelation(relation.getGuestRecordCode(), relation, removeRelations,
				addRelations);
	}

	@Override
	public Collection<Relation> getAddRelations() {

		// Flattens every guest-code group into one collection.
		Collection<Relation> addCollecton = MapUtil.getAll(addRelations);

		return addCollecton;
	}

	@Override
	public Collection<Relation> getRemoveRelations() {
		return MapUtil.getAll(removeRelations);
	}

	@Override
	public String getRecordCode() {

		return recordCode;
	}

	@Override
	public String getModelCode() {

		return modelCode;
	}

	@Override
	public boolean isUsefulOps() {
		// True as soon as either map holds any group.
		if (!removeRelations.isEmpty()) {
			return true;
		}
		if (!addRelations.isEmpty()) {
			return true;
		}

		return false;
	}

	@Override
	public void addRelatedCodes(Long id, Collection<String> guestCodes) {
		// A null id or null list adds nothing; each code in the list becomes its own relation
		// through addRelation, so it also cancels a matching pending removal.
		if ((guestCodes == null) || (id == null)) {
			return;
		}

		for (String gc : guestCodes) {
			addRelation(new RelationRecord(recordCode, id, gc));
		}
	}

	@Override
	public void addRelatedCode(Long id, String guestCode) {
		// Built with this set's recordCode, so a set created with the no-argument constructor and
		// not yet deserialized passes a null record code.
		if ((id == null) || (guestCode == null)) {
			return;
		}

		Relation r = new RelationRecord(recordCode, id, guestCode);
		addRelation(r);
	}

	@Override
	public void removeRelatedCodes(Long id, Collection<String> guestCodes) {
		// The mirror of addRelatedCodes: each code goes through removeRelation and withdraws a
		// matching pending addition.
		if ((guestCodes == null) || (id == null)) {
			return;
		}

		for (String gc : guestCodes) {
			removeRelation(new RelationRecord(recordCode, id, gc));
		}
	}

	@Override
	public void removeRelatedCode(Long id, String guestCode) {
		if ((id == null) || (guestCode == null)) {
			return;
		}

		Relation r = new RelationRecord(recordCode, id, guestCode);
		removeRelation(r);
	}

	@Override
	public String serialize() {
		JsonObjectBuilder builder = new JsonObjectBuilder();
		builder.putValue("VS", 1);

		builder.putValue("c", recordCode);
		builder.putValue("m", modelCode);

		// Each map is written grouped by guest code, which readRelationMap expects when
		// rebuilding.
		builder.putJsonObject("rrm", CodeMapBuilder
				.serializeCollections(removeRelations).toJsonString());

		builder.putJsonObject("arm",
				CodeMapBuilder.serializeCollections(addRelations)
						.toJsonString());

		return builder.toJsonString();
	}

	@Override
	public void deserialize(JSONObject bo) {
		if (bo == null)
			return;

		// The version marker and unknown keys are skipped; relation groups are merged into the
		// existing maps without clearing them.
		bo.keySet().forEach(k -> {
			if ("VS".equals(k)) {
				return;
			}

			if ("c".equals(k)) {
				this.recordCode = bo.getString(k);
				return;
			}

			if ("m".equals(k)) {
				this.modelCode = bo.getString(k);
				return;
			}

			if ("rrm".equals(k)) {
				JSONObject relationsJson = bo.getJSONObject(k);
				readRelationMap(relationsJson, removeRelations);
				return;
			}

			if ("arm".equals(k)) {
				JSONObject relationsJson = bo.getJSONObject(k);
				readRelationMap(relationsJson, addRelations);
				return;
			}
		});
	}

	/**
	 * Every element of each key's array is deserialized into a new RelationRecord and appended
	 * under that key. A null object, or a key whose value is not an array, adds nothing.
	 */
	public static void readRelationMap(JSONObject job,
			Map<String, Collection<Relation>> recordMap) {

		if (job != null) {
			job.keySet().forEach(key -> {

				JSONArray ja = job.getJSONArray(key);
				if (ja != null) {
					for (int i = 0; i < ja.size(); i++) {
						RelationRecord relationRecord = new RelationRecord();
						relationRecord.deserialize(ja.getJSONObject(i));

						Collection<Relation> collection = MapUtil
								.nullAddedArrayListGet(recordMap, key);
						collection.add(relationRecord);
					}

				}
			});
		}
	}

}
