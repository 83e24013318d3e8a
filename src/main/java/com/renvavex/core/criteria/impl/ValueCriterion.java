/*
 * Single-value criterion comparing an item with one string under a CompareOperator. serialize
 * nests the base JSON under "p", writes the value under "v" and stores the operator's count under
 * "o". deserialize reverses this through CompareOperator.fromCount. ModelSingleValueCriterion
 * extends it for primary-key matches.
 */
package com.renvavex.core.criteria.impl;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.criteria.Operator;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.criteria2.CompareOperator;
import com.renvavex.core.criteria3.SingleValueCriterion;

public class ValueCriterion extends AbstractCriterion
		implements SingleValueCriterion {
	private CompareOperator opType;
	private String value;

	public ValueCriterion(String modelCode, String attrId,
			CompareOperator opType, String value) {
		super(modelCode, attrId);
		this.opType = opType;
		this.value = value;
	}

	public ValueCriterion() {
	}

	@Override
	public final String getValue() {
		return this.value;
	}

	@Override
	public final CompareOperator getOpType() {
		return this.opType;
	}

	@Override
	public String serialize() {
		JsonObjectBuilder jsonBuilder = new JsonObjectBuilder();

		jsonBuilder.putValue("VS", 1);

		// version 1
		jsonBuilder.putJsonObject("p", super.serialize());
		jsonBuilder.putValue("v", this.value);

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

		// An absent "v" makes the value null.
		this.value = serialJson.getString("v");

		// Without "o" the operator stays as it was, null on a fresh instance.
		if (serialJson.getInteger("o") != null) {
			this.opType = CompareOperator.fromCount(serialJson.getInteger("o"));
		}
	}

	@Override
	public String[] getValues() {
		// Always one entry, even when the value is null.
		return new String[] { this.value };
	}

	@Override
	public Operator getOperator() {
		// opType must be set before this is called.
		return this.opType.getOperator();
	}
}
