/*
 * Base for query criteria that keeps the shared fields: an item code stored in lower case, an
 * optional model code, and a key from StringUidManager.newLowerCode6. serialize writes these as
 * JSON with version marker "VS", key "k" and item "n". Subclasses nest that output under "p" and
 * pass the "p" object back to deserialize.
 */
package com.renvavex.core.criteria.impl;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.util.StringUidManager;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.metadata.MetadataFacade;

public abstract class AbstractCriterion implements Criterion {
	private String key;
	private String itemCode;
	private String modelCode;

	public AbstractCriterion(String modelCode, String itemCode) {
		this.modelCode = modelCode;
		this.itemCode = (itemCode == null) ? null : itemCode.toLowerCase();
		this.key = StringUidManager.newLowerCode6();
	}

	/**
	 * Leaves every field null, for deserialize to fill.
	 */
	public AbstractCriterion() {
	}

	@Override
	public String getItemCode() {
		return itemCode;
	}

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public String serialize() {
		JsonObjectBuilder jsonBuilder = new JsonObjectBuilder();
		jsonBuilder.putValue("VS", 1);

		// version 1
		jsonBuilder.putValue("k", this.getKey());
		jsonBuilder.putValue("n", this.getItemCode());

		return jsonBuilder.toJsonString();
	}

	@Override
	public void deserialize(JSONObject serialJson) {
		if (serialJson == null) {
			return;
		}

		this.key = serialJson.getString("k");
		this.itemCode = serialJson.getString("n");
	}

	@Override
	public String getModelCode() {
		// CriterionFactory always passes a null model code, so its criteria resolve the model from
		// metadata through the item code on every call.
		if (this.modelCode != null) {
			return this.modelCode;
		}

		return MetadataFacade.newFacade().getItemBelongModel(this.itemCode);
	}

	@Override
	public String[] getValues() {
		throw new UnsupportedOperationException();
	}
}
