/*
 * Criterion that applies a NullOperator to an item with no operand. serialize nests the base JSON
 * under "p" and stores the operator's count under "o". deserialize restores the count through
 * NullOperator.fromCount. It has no values, so getValues keeps the inherited throwing version.
 */
package com.renvavex.core.criteria.impl;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.criteria.Operator;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.criteria2.NullOperator;
import com.renvavex.core.criteria3.OperatorHolder;

public final class OperatorCriterion extends AbstractCriterion
		implements OperatorHolder {
	private NullOperator opKind;

	public OperatorCriterion(String modelCode, String itemCode,
			NullOperator opKind) {
		super(modelCode, itemCode);
		this.opKind = opKind;
	}

	public OperatorCriterion() {
	}

	@Override
	public final NullOperator getOpKind() {
		return this.opKind;
	}

	@Override
	public final String serialize() {
		JsonObjectBuilder jsonBuilder = new JsonObjectBuilder();

		jsonBuilder.putValue("VS", 1);

		// version 1
		jsonBuilder.putJsonObject("p", super.serialize());

		// With no opKind, "o" is omitted, and on reading back opKind stays as it was.
		if (this.opKind != null) {
			jsonBuilder.putValue("o", this.opKind.getCount());
		}

		return jsonBuilder.toJsonString();
	}

	@Override
	public final void deserialize(JSONObject serialJson) {
		if (serialJson == null) {
			return;
		}

		super.deserialize(serialJson.getJSONObject("p"));

		// getInteger is called twice: once to test for the key, once to read it.
		if (serialJson.getInteger("o") != null) {
			this.opKind = NullOperator.fromCount(serialJson.getInteger("o"));
		}
	}

	@Override
	public final Operator getOperator() {
		// opKind must be set by the constructor or by deserialize before this is called.
		return this.opKind.getOperator();
	}
}
