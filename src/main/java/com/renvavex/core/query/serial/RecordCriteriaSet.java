/*
 * Tracks pending criterion and relation-junction changes for one model code. Additions are kept in
 * maps keyed by each item's getKey, and removals are kept as sets of keys. Adding a key withdraws
 * it from the removals and removing a key drops its pending addition, so the last call for a key
 * wins. serialize writes the model code and all four collections under short JSON keys, and
 * deserialize reads the same keys back into the existing collections.
 */
package com.renvavex.core.query.serial;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.RelationJunction;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.criteria.model.RelationLink;
import com.renvavex.core.funcgroup.codec.builder.CodeMapBuilder;
import com.renvavex.core.query2.CriteriaOps;
import com.renvavex.core.serial.CriterionSerializer;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * <p>
 * Criterion增、减；RR相关联增、减
 * </p>
 *
 */
public final class RecordCriteriaSet implements CriteriaOps {
	private String modelCode;
	/**
	 * Keyed by Criterion.getKey, so a second criterion with the same key replaces the first.
	 */
	private Map<String, Criterion> criterions = new HashMap<String, Criterion>();
	private Collection<String> removeCriterions = new HashSet<String>();
	private Map<String, RelationJunction> addRRJunctions = new HashMap<String, RelationJunction>();
	private Collection<String> removeRRJunctions = new HashSet<String>();

	public RecordCriteriaSet(String mc) {
		modelCode = mc;
	}

	public RecordCriteriaSet() {
	}

	/**
	 * Returns the live values view, so later add or remove calls show through a result already
	 * handed out.
	 */
	public Collection<Criterion> getAddCriterions() {
		return criterions.values();
	}

	public Collection<String> getRemoveCriterions() {
		return removeCriterions;
	}

	public Collection<RelationJunction> getAddRRJunctions() {
		return addRRJunctions.values();
	}

	public Collection<String> getRemoveRRJunctions() {
		return removeRRJunctions;
	}

	public String getModelCode() {
		return modelCode;
	}

	/**
	 * Checks only that a model code is set, not that any change is pending; the no-argument
	 * constructor leaves it false until deserialize sets "m".
	 */
	public boolean isUseful() {
		if (modelCode != null)
			return true;

		return false;
	}

	@Override
	public void addCriterion(Criterion criterion) {
		if (criterion != null) {
			criterions.put(criterion.getKey(), criterion);
			removeCriterions.remove(criterion.getKey());
		}
	}

	@Override
	public void removeCriterion(String column) {
		if (column != null) {
			criterions.remove(column);
			removeCriterions.add(column);
		}
	}

	@Override
	public void addJunction(RelationJunction junction) {
		if (junction != null) {
			addRRJunctions.put(junction.getKey(), junction);
			removeRRJunctions.remove(junction.getKey());
		}
	}

	@Override
	public void removeJunction(String column) {
		if (column != null) {
			addRRJunctions.remove(column);
			removeRRJunctions.add(column);
		}
	}

	@Override
	public String serialize() {
		JsonObjectBuilder builder = new JsonObjectBuilder();
		builder.putValue("VS", 1);

		builder.putValue("m", modelCode);
		
		JsonObjectBuilder criterionsJson = new JsonObjectBuilder();
		// Each criterion is written under its map key, so deserialize restores the same keys even
		// if getKey were to differ.
		for (String key : criterions.keySet()) {
			criterionsJson.putValue(key,
					CriterionSerializer.criterionToJson(criterions.get(key)));
		}
		builder.putJsonObject("acm", criterionsJson.toJsonString());
		CodeMapBuilder.addStrings(builder, "rc",
				removeCriterions);

		builder.putJsonObject("arrjm", CodeMapBuilder
				.serializeMap(addRRJunctions).toJsonString());
		CodeMapBuilder
				.addStrings(builder, "rrr", removeRRJunctions);

		return builder.toJsonString();
	}

	@Override
	public void deserialize(JSONObject bo) {
		if (bo == null)
			return;

		// Overwritten unconditionally, so a JSON without "m" leaves the model code null and
		// isUseful false.
		this.modelCode = bo.getString("m");

		JSONObject jo = bo.getJSONObject("acm");
		if (jo != null) {
			// Entries are merged into the existing map without clearing it, so deserializing into
			// a used instance keeps its earlier additions.
			jo.keySet().forEach(key -> {
				Criterion criterion = CriterionSerializer
						.fromCriterionJson(jo.getJSONObject(key));
				criterions.put(key, criterion);
			});
		}

		CodeMapBuilder.readStrings(bo.getJSONArray("rc"),
				removeCriterions);

		JSONObject junctionJson = bo.getJSONObject("arrjm");
		if (junctionJson != null) {
			junctionJson.keySet().forEach(key -> {
				// Junctions are always rebuilt as RelationLink, whatever concrete type was added
				// before serializing.
				RelationJunction junction = new RelationLink();
				junction.deserialize(junctionJson.getJSONObject(key));
				addRRJunctions.put(key, junction);
			});

		}

		CodeMapBuilder.readStrings(bo.getJSONArray("rrr"),
				removeRRJunctions);
	}
}
