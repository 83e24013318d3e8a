/*
 * Criterion that tests an item against a collection of strings under an InOperator. serialize
 * nests the base JSON under "p", appends each value to array "v" and stores the operator's count
 * under "o". deserialize reverses this: it rebuilds the values as a new ArrayList and maps the
 * count back through InOperator.fromCount. Absent keys leave the matching field as it was.
 */
package com.renvavex.core.criteria.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.criteria.Operator;
import com.renvavex.core.criteria2.InOperator;
import com.renvavex.core.criteria3.MultiValueCriterion;
import com.renvavex.carboncore.convert.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class CollectionCriterion extends AbstractCriterion
		implements MultiValueCriterion {
	private InOperator opType;
	private Collection<String> values;

	public CollectionCriterion(String modelCode, String attrId,
			InOperator opType, Collection<String> values) {
		super(modelCode, attrId);
		this.opType = opType;
		// The caller's collection is kept by reference, so later changes to it show here and in
		// the next serialize.
		this.values = values;
	}

	public CollectionCriterion() {
	}

	@Override
	public final Collection<String> getValueList() {
		return this.values;
	}

	@Override
	public final InOperator getOpType() {
		return this.opType;
	}

	@Override
	public String serialize() {
		JsonObjectBuilder jsonBuilder = new JsonObjectBuilder();

		jsonBuilder.putValue("VS", 1);

		// version 1
		jsonBuilder.putJsonObject("p", super.serialize());

		// A null or empty collection makes no addToArray call.
		if (this.values != null) {
			for (String value : this.values) {
				jsonBuilder.addToArray("v", value);
			}
		}

		if (this.opType != null) {
			jsonBuilder.putValue("o", this.opType.getCount());
		}

		return jsonBuilder.toJsonString();
	}

	@Override
	public void deserialize(JSONObject serialJson) {
		if (serialJson == null) {
			return;
		}

		super.deserialize(serialJson.getJSONObject("p"));

		JSONArray jsonArray = serialJson.getJSONArray("v");
		if (jsonArray != null) {
			// The list is only replaced when "v" is present, so values on a fresh instance stays
			// null without it.
			this.values = new ArrayList<>();
			for (int i = 0; i < jsonArray.size(); i++) {
				this.values.add(jsonArray.getString(i));
			}
		}

		if (serialJson.getInteger("o") != null) {
			this.opType = InOperator.fromCount(serialJson.getInteger("o"));
		}
	}

	@Override
	public String[] getValues() {
		// Returns a copy as an array, or null when no values are held.
		if (this.values != null) {
			return this.values.toArray(new String[this.values.size()]);
		}
		return null;
	}

	@Override
	public Operator getOperator() {
		return this.opType.getOperator();
	}
}
