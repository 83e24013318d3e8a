/*
 * Holds one model's criteria and relation junctions, both kept in insertion order and exposed as
 * read-only views. addJunction merges another junction's contents into this one. addValue and
 * addValues turn record codes into an INCLUDES criterion on this model. serialize writes a
 * versioned JSON object with the model, criteria and junctions; deserialize rebuilds it, turning
 * every junction into a RelationLink.
 */
package com.renvavex.core.criteria.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.RelationJunction;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.criteria.impl.CriterionGroup;
import com.renvavex.core.criteria.impl.ModelMultiValueCriterion;
import com.renvavex.core.criteria2.InOperator;
import com.renvavex.core.serial.CriterionSerializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The criteria of one model together with the relation junctions its records must meet. Adding a
 * junction merges that junction's criteria and relations into this one.
 */
public class RelationConjunction implements CriterionGroup {
	/**
	 * May stay null; getModelCode then falls back to the first criterion's model.
	 */
	private String modelCode;
	private final List<Criterion> criterions = new ArrayList<>();
	private final List<RelationJunction> relationJunctions = new ArrayList<>();

	public RelationConjunction() {
	}

	public RelationConjunction(String modelCode) {
		this.modelCode = modelCode;
	}

	/**
	 * The model given or merged in; a conjunction built from a filter group alone takes the model of its first
	 * criterion.
	 */
	@Override
	public String getModelCode() {
		// E.g. a null model with criteria on model A reports A; with no criteria it reports null.
		if (modelCode == null && !criterions.isEmpty()) {
			return criterions.get(0).getModelCode();
		}
		return modelCode;
	}

	@Override
	public Collection<Criterion> getCriterions() {
		return Collections.unmodifiableList(criterions);
	}

	@Override
	public Collection<RelationJunction> getRelationJunctions() {
		return Collections.unmodifiableList(relationJunctions);
	}

	/** Useful when it holds any criterion or relation junction. */
	@Override
	public boolean isUseful() {
		return !criterions.isEmpty() || !relationJunctions.isEmpty();
	}

	@Override
	public void addCriterion(Criterion criterion) {
		if (criterion != null) {
			criterions.add(criterion);
		}
	}

	@Override
	public void addCriterions(Collection<? extends Criterion> criterions) {
		if (criterions != null) {
			criterions.forEach(this::addCriterion);
		}
	}

	/** Replaces the criteria held. */
	@Override
	public void setCriterions(Collection<? extends Criterion> criterions) {
		// Clears first, so null or empty input leaves the conjunction with no criteria.
		this.criterions.clear();
		addCriterions(criterions);
	}

	@Override
	public void addRelation(RelationJunction relation) {
		if (relation != null) {
			relationJunctions.add(relation);
		}
	}

	@Override
	public <T extends RelationJunction> void addRelations(Collection<T> relations) {
		if (relations != null) {
			relations.forEach(this::addRelation);
		}
	}

	/** Restricts the records to the given record code. */
	@Override
	public void addValue(String value) {
		if (value != null) {
			addValues(Collections.singletonList(value));
		}
	}

	/** Restricts the records to the given record codes; an empty collection adds nothing. */
	@Override
	public void addValues(Collection<String> values) {
		if (values != null && !values.isEmpty()) {
			// The model is read at call time; with no model and no criteria yet, the criterion
			// gets a null model. E.g. addValues([a, b]) on model M adds one M INCLUDES {a, b}
			// criterion.
			addCriterion(new ModelMultiValueCriterion(getModelCode(), InOperator.INCLUDES, values));
		}
	}

	/** Merges the junction's criteria and relation junctions into this one. */
	@Override
	public void addJunction(ProConJunction junction) {
		if (junction == null) {
			return;
		}
		// Only the first merged junction's model is taken, and only when none is set; criteria
		// from other models are merged all the same.
		if (this.modelCode == null) {
			this.modelCode = junction.getModelCode();
		}
		addCriterions(junction.getCriterions());
		addRelations(junction.getRelationJunctions());
	}

	@Override
	public String serialize() {
		JsonObjectBuilder builder = new JsonObjectBuilder();
		// Format version 1.
		builder.putValue("VS", 1);
		// Writes the field itself, so a model that is only derived from the first criterion is not
		// written.
		builder.putValue("m", modelCode);
		for (Criterion criterion : criterions) {
			builder.addObjectToArray("c", CriterionSerializer.criterionToJson(criterion));
		}
		for (RelationJunction junction : relationJunctions) {
			// Each junction adds its own serialized text as an element of array r.
			builder.addObjectToArray("r", junction.serialize());
		}
		return builder.toJsonString();
	}

	@Override
	public void deserialize(JSONObject serialJson) {
		if (serialJson == null) {
			return;
		}
		// Replaces all state: the model is overwritten even when m is absent, and earlier criteria
		// and junctions are cleared.
		this.modelCode = serialJson.getString("m");
		this.criterions.clear();
		this.relationJunctions.clear();
		JSONArray criterionArray = serialJson.getJSONArray("c");
		if (criterionArray != null) {
			for (int i = 0; i < criterionArray.size(); i++) {
				// Criteria the serializer turns into null are dropped by addCriterion.
				addCriterion(CriterionSerializer.fromCriterionJson(criterionArray.getJSONObject(i)));
			}
		}
		JSONArray junctionArray = serialJson.getJSONArray("r");
		if (junctionArray != null) {
			for (int i = 0; i < junctionArray.size(); i++) {
				// Every junction comes back as a RelationLink, whatever type was serialized.
				RelationLink junction = new RelationLink();
				junction.deserialize(junctionArray.getJSONObject(i));
				addRelation(junction);
			}
		}
	}
}
