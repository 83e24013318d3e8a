package com.renvavex.core.criteria.impl;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.criteria.Operator;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.criteria2.RangeOperator;
import com.renvavex.core.criteria3.RangeCriterion;

/**
 * value1 is the low bound and value2 the high bound. Their order is not checked.
 */
public final class RangeCriterionImpl extends AbstractCriterion
		implements RangeCriterion {
	private RangeOperator opType;
	private String value1;
	private String value2;

	public RangeCriterionImpl() {
	}

	public RangeCriterionImpl(String modelCode, String typeAttrId,
			RangeOperator opType, String value1, String value2) {
		super(modelCode, typeAttrId);
		this.opType = opType;
		this.value1 = value1;
		this.value2 = value2;
	}

	@Override
	public final String getLowValue() {
		return this.value1;
	}

	@Override
	public final String getHighValue() {
		return this.value2;
	}

	@Override
	public final RangeOperator getOpType() {
		return this.opType;
	}

	@Override
	public final String serialize() {
		JsonObjectBuilder jsonBuilder = new JsonObjectBuilder();

		jsonBuilder.putValue("VS", 1);

		// version 1
		jsonBuilder.putJsonObject("p", super.serialize());
		// Both bounds are written even when null. The operator goes under "o" only when set.
		jsonBuilder.putValue("v1", this.value1);
		jsonBuilder.putValue("v2", this.value2);

		if (this.opType != null) {
			jsonBuilder.putValue("o", this.opType.getCount());
		}

		return jsonBuilder.toJsonString();
	}

	@Override
	public final void deserialize(JSONObject serialJson) {
		if (serialJson == null) {
			return;
		}
		super.deserialize(serialJson.getJSONObject("p"));

		// Both bounds are always overwritten and become null if absent.
		this.value1 = serialJson.getString("v1");
		this.value2 = serialJson.getString("v2");

		if (serialJson.getInteger("o") != null) {
			this.opType = RangeOperator.fromCount(serialJson.getInteger("o"));
		}
	}

	@Override
	public final String[] getValues() {
		// Always two elements, low then high.
		return new String[] { value1, this.value2 };
	}

	@Override
	public final Operator getOperator() {
		// Requires the operator to be set.
		return this.opType.getOperator();
	}
}
