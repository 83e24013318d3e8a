/*
 * Range criterion holding a low bound, a high bound and a RangeOperator, all as strings. serialize
 * nests the base JSON under "p", writes the bounds under "v1" and "v2" and stores the operator's
 * count under "o". deserialize reads them back and maps the count through RangeOperator.fromCount.
 * CriterionFactory builds it from a "low#$#high" string.
 */
package com.renvavex.core.criteria.impl;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.criteria.Operator;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.criteria2.RangeOperator;
import com.renvavex.core.criteria3.RangeCriterion;

/**
 * The order of the low and high bounds is not checked.
 */
public final class RangeCriterionImpl extends AbstractCriterion
		implements RangeCriterion {
	private RangeOperator opType;
	private String lowValue;
	private String highValue;

	public RangeCriterionImpl() {
	}

	public RangeCriterionImpl(String modelCode, String typeAttrId,
			RangeOperator opType, String lowValue, String highValue) {
		super(modelCode, typeAttrId);
		this.opType = opType;
		this.lowValue = lowValue;
		this.highValue = highValue;
	}

	@Override
	public final String getLowValue() {
		return this.lowValue;
	}

	@Override
	public final String getHighValue() {
		return this.highValue;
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
		jsonBuilder.putValue("v1", this.lowValue);
		jsonBuilder.putValue("v2", this.highValue);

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

		// fastjson's getString returns null for an absent key, so a missing bound reads back as
		// null.
		this.lowValue = serialJson.getString("v1");
		this.highValue = serialJson.getString("v2");

		// Without "o" the operator stays as it was, null on a fresh instance.
		if (serialJson.getInteger("o") != null) {
			this.opType = RangeOperator.fromCount(serialJson.getInteger("o"));
		}
	}

	@Override
	public final String[] getValues() {
		// Always two entries, low first. Either entry may be null.
		return new String[] { lowValue, this.highValue };
	}

	@Override
	public final Operator getOperator() {
		// opType must be set before this is called.
		return this.opType.getOperator();
	}
}
