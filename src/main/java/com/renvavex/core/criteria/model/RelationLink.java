/*
 * Joins a host model to a guest model through one relation criterion and any number of recursion
 * criteria, identified by a key. serialize writes compact JSON with the version, key, models, the
 * criterion under rc and the recursions under rr. deserialize reads it back, rebuilding the
 * criterion as a BaseRelation, each recursion as a RecursionRelation and each nested junction as a
 * RelationConjunction. The private helpers map each list to its own short key and back; null lists
 * are left out and read back as null.
 */
package com.renvavex.core.criteria.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.RecursionCriterion;
import com.renvavex.carbon.record.criteria.RelationCriterion;
import com.renvavex.carbon.util.StringUidManager;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.serial.CollectionSerializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Links a host model to a guest model: the relation criterion the host records must meet and the
 * recursion criteria over the link.
 */
public class RelationLink implements MutableRelationJunction {
	/**
	 * Generated when the link is constructed with models, set from k on deserialize, and otherwise
	 * null.
	 */
	private String key;
	private String hostModelCode;
	private String guestModelCode;
	private RelationCriterion relationCriterion;
	/**
	 * Kept in insertion order; addRecursionCriterion refuses nulls.
	 */
	private final List<RecursionCriterion> recursionCriterions = new ArrayList<>();

	/** Leaves everything unset until deserialize fills it. */
	public RelationLink() {
	}

	public RelationLink(String hostModelCode, String guestModelCode) {
		// Each new link gets a fresh code from StringUidManager.newLowerCode6.
		this.key = StringUidManager.newLowerCode6();
		this.hostModelCode = hostModelCode;
		this.guestModelCode = guestModelCode;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getHostModelCode() {
		return hostModelCode;
	}

	@Override
	public String getGuestModelCode() {
		return guestModelCode;
	}

	@Override
	public RelationCriterion getRelationCriterion() {
		return relationCriterion;
	}

	@Override
	public void setRelationCriterion(RelationCriterion relationCriterion) {
		this.relationCriterion = relationCriterion;
	}

	@Override
	public Collection<RecursionCriterion> getRecursionCriterion() {
		// Read-only view of the live list.
		return Collections.unmodifiableList(recursionCriterions);
	}

	/** A null criterion is ignored. */
	@Override
	public void addRecursionCriterion(RecursionCriterion recursionCriterion) {
		if (recursionCriterion != null) {
			recursionCriterions.add(recursionCriterion);
		}
	}

	@Override
	public String serialize() {
		JsonObjectBuilder builder = new JsonObjectBuilder();
		builder.putValue("VS", 1);
		builder.putValue("k", key);
		builder.putValue("h", hostModelCode);
		builder.putValue("g", guestModelCode);
		if (relationCriterion != null) {
			// The criterion is written only when set; an absent rc reads back as null.
			builder.putJsonObject("rc", serializeRelation(relationCriterion));
		}
		for (RecursionCriterion recursion : recursionCriterions) {
			builder.addObjectToArray("rr", serializeRecursion(recursion));
		}
		return builder.toJsonString();
	}

	@Override
	public void deserialize(JSONObject serialJson) {
		if (serialJson == null) {
			return;
		}
		// Missing keys read as null, and the recursion list is replaced, not appended to.
		this.key = serialJson.getString("k");
		this.hostModelCode = serialJson.getString("h");
		this.guestModelCode = serialJson.getString("g");
		this.relationCriterion = deserializeRelation(serialJson.getJSONObject("rc"));
		this.recursionCriterions.clear();
		JSONArray recursions = serialJson.getJSONArray("rr");
		if (recursions != null) {
			for (int i = 0; i < recursions.size(); i++) {
				addRecursionCriterion(deserializeRecursion(recursions.getJSONObject(i)));
			}
		}
	}

	/**
	 * Writes the criterion as a nested object: models under h and g, type lists under it and et,
	 * guest codes under ig and eg, host codes under ih and eh, and the guest junction under gj.
	 */
	private static String serializeRelation(RelationCriterion criterion) {
		JsonObjectBuilder builder = new JsonObjectBuilder();
		builder.putValue("h", criterion.getHostModelCode());
		builder.putValue("g", criterion.getGuestModelCode());
		appendLongs(builder, "it", criterion.getInRelationTypes());
		appendLongs(builder, "et", criterion.getExRelationTypes());
		CollectionSerializer.appendStrings(builder, "ig", criterion.getInGuestRecordCodes());
		CollectionSerializer.appendStrings(builder, "eg", criterion.getExGuestRecordCodes());
		// Host codes are written only for a BaseRelation, which includes HostRelation; the host
		// junction is never written.
		if (criterion instanceof BaseRelation) {
			CollectionSerializer.appendStrings(builder, "ih", ((BaseRelation) criterion).getInHostRecordCodes());
			CollectionSerializer.appendStrings(builder, "eh", ((BaseRelation) criterion).getExHostRecordCodes());
		}
		if (criterion.getGuestJunction() != null) {
			builder.putJsonObject("gj", criterion.getGuestJunction().serialize());
		}
		return builder.toJsonString();
	}

	private static RelationCriterion deserializeRelation(JSONObject json) {
		if (json == null) {
			return null;
		}
		// Whatever type was written, reading gives a BaseRelation, and absent arrays set null
		// lists.
		BaseRelation relation = new BaseRelation(json.getString("h"), json.getString("g"));
		relation.setAllowedRelations(readLongs(json.getJSONArray("it")));
		relation.setDeniedRelations(readLongs(json.getJSONArray("et")));
		relation.setAllowedCodes(readStrings(json.getJSONArray("ig")));
		relation.setDeniedCodes(readStrings(json.getJSONArray("eg")));
		relation.setAllowedKeys(readStrings(json.getJSONArray("ih")));
		relation.setDeniedKeys(readStrings(json.getJSONArray("eh")));
		relation.setGuestJunction(readJunction(json.getJSONObject("gj")));
		return relation;
	}

	private static String serializeRecursion(RecursionCriterion criterion) {
		JsonObjectBuilder builder = new JsonObjectBuilder();
		builder.putValue("t", criterion.getRelationType());
		// Depth and host codes exist only on RecursionRelationView, so other recursion criteria
		// omit d, ih and eh.
		if (criterion instanceof RecursionRelationView) {
			RecursionRelationView view = (RecursionRelationView) criterion;
			builder.putValue("d", view.getDepth());
			CollectionSerializer.appendStrings(builder, "ih", view.getInHostRecordCodes());
			CollectionSerializer.appendStrings(builder, "eh", view.getExHostRecordCodes());
		}
		CollectionSerializer.appendStrings(builder, "ig", criterion.getInGuestRecordCodes());
		CollectionSerializer.appendStrings(builder, "eg", criterion.getExGuestRecordCodes());
		if (criterion.getGuestJunction() != null) {
			builder.putJsonObject("gj", criterion.getGuestJunction().serialize());
		}
		return builder.toJsonString();
	}

	private static RecursionCriterion deserializeRecursion(JSONObject json) {
		if (json == null) {
			return null;
		}
		// Only the type is stored; the constructor looks the host and guest models up again from
		// metadata.
		RecursionRelation recursion = new RecursionRelation(json.getLong("t"));
		recursion.setDepth(json.getInteger("d"));
		recursion.setInHostCodes(readStrings(json.getJSONArray("ih")));
		recursion.setExHostCodes(readStrings(json.getJSONArray("eh")));
		recursion.setInGuestCodes(readStrings(json.getJSONArray("ig")));
		recursion.setExGuestCodes(readStrings(json.getJSONArray("eg")));
		recursion.setGuestJunction(readJunction(json.getJSONObject("gj")));
		return recursion;
	}

	/**
	 * Nested guest junctions always come back as RelationConjunction.
	 */
	private static ProConJunction readJunction(JSONObject json) {
		if (json == null) {
			return null;
		}
		RelationConjunction junction = new RelationConjunction();
		junction.deserialize(json);
		return junction;
	}

	private static void appendLongs(JsonObjectBuilder builder, String key, Collection<Long> values) {
		if (values != null) {
			// Null and empty lists both write no key, so each reads back as null; e.g. an empty
			// denied list becomes null after a round trip.
			values.forEach(value -> builder.addToArray(key, value));
		}
	}

	private static Collection<Long> readLongs(JSONArray array) {
		if (array == null) {
			return null;
		}
		Collection<Long> values = new ArrayList<>();
		for (int i = 0; i < array.size(); i++) {
			// Elements keep their array order.
			values.add(array.getLong(i));
		}
		return values;
	}

	private static Collection<String> readStrings(JSONArray array) {
		if (array == null) {
			return null;
		}
		Collection<String> values = new ArrayList<>();
		// Filling is delegated to CollectionSerializer, the counterpart of the appendStrings call
		// used when writing.
		CollectionSerializer.fillStrings(array, values);
		return values;
	}
}
