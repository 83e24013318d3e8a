/*
 * Joins two optional relation change sets, a base one and a correlated one, into a single view.
 * The add and remove lists are unions built fresh on each call, and codes come from the base part
 * first. serialize stores the parts under "b" and "c", and deserialize rebuilds each part found as
 * a RelationDeltaSet.
 */
package com.renvavex.core.query.serial;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.fg.ops.FGRelationOps;
import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carboncore.convert.JsonObjectBuilder;

import java.util.Collection;
import java.util.HashSet;

public final class CompositeRelationOps implements FGRelationOps {
	private RelationOps baseOps;
	private RelationOps correlateOps;

	@Override
	public Collection<Relation> getAddRelations() {
		// A new HashSet each call, so a relation present in both parts appears once under Relation
		// equality, and changes to the result never reach the parts.
		Collection<Relation> addRelations = new HashSet<Relation>();

		if (baseOps != null) {
			addRelations.addAll(baseOps.getAddRelations());
		}

		if (correlateOps != null) {
			addRelations.addAll(correlateOps.getAddRelations());
		}

		return addRelations;
	}

	@Override
	public Collection<Relation> getRemoveRelations() {
		Collection<Relation> removeRelations = new HashSet<Relation>();

		if (baseOps != null) {
			removeRelations.addAll(baseOps.getRemoveRelations());
		}
		if (correlateOps != null) {
			removeRelations.addAll(correlateOps.getRemoveRelations());
		}

		return removeRelations;
	}

	/**
	 * Falls back to the correlated part only when there is no base part, and returns null when
	 * both are null; getModelCode follows the same order.
	 */
	@Override
	public String getRecordCode() {
		if (baseOps != null) {
			return baseOps.getRecordCode();
		}

		if (correlateOps != null) {
			return correlateOps.getRecordCode();
		}

		return null;
	}

	@Override
	public String getModelCode() {
		if (baseOps != null) {
			return baseOps.getModelCode();
		}

		if (correlateOps != null) {
			return correlateOps.getModelCode();
		}

		return null;
	}

	@Override
	public RelationOps getBaseRelationOps() {
		return baseOps;
	}

	public void setBaseOps(RelationOps baseOps) {
		this.baseOps = baseOps;
	}

	@Override
	public RelationOps getCorrelateRelationOps() {
		return correlateOps;
	}

	public void setCorrelateOps(RelationOps correlateOps) {
		this.correlateOps = correlateOps;
	}

	@Override
	public boolean isUsefulOps() {
		if (baseOps != null && baseOps.isUsefulOps())
			return true;

		if (correlateOps != null && correlateOps.isUsefulOps())
			return true;

		return false;
	}

	@Override
	public String serialize() {
		JsonObjectBuilder builder = new JsonObjectBuilder();
		builder.putValue("VS", 1);

		if (baseOps != null) {
			builder.putJsonObject("b", baseOps.serialize());
		}

		if (correlateOps != null) {
			builder.putJsonObject("c", correlateOps.serialize());
		}

		return builder.toJsonString();
	}

	/**
	 * Setters and deserialize replace parts independently; a key absent from the JSON keeps the
	 * existing part.
	 */
	@Override
	public void deserialize(JSONObject bo) {
		if (bo == null)
			return;

		bo.keySet().forEach(key -> {
			// The version marker is skipped without being checked, and keys other than "b" and "c"
			// are ignored.
			if ("VS".equals(key)) {
				return;
			}

			if ("b".equals(key)) {
				// A key whose value is not a JSON object gives getJSONObject null, and
				// RelationDeltaSet.deserialize returns early on null, which leaves an empty part.
				baseOps = new RelationDeltaSet();
				baseOps.deserialize(bo.getJSONObject(key));
				return;
			}

			if ("c".equals(key)) {
				correlateOps = new RelationDeltaSet();
				correlateOps.deserialize(bo.getJSONObject(key));
				return;
			}

		});
	}
}
