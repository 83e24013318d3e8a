/*
 * Compare-criterion on a model's primary-key item, named through MetadataFacade.getItemPkName. It
 * returns its stored model code from getModelCode without any lookup.
 */
package com.renvavex.core.criteria.impl;

import com.renvavex.core.criteria2.CompareOperator;
import com.renvavex.core.criteria3.ModelCarrier;
import com.renvavex.core.metadata.MetadataFacade;

public final class ModelSingleValueCriterion extends ValueCriterion
		implements ModelCarrier {
	/**
	 * The base class's field is private, so this copy backs getModelCode.
	 */
	private String modelCode;

	public ModelSingleValueCriterion(String modelCode, CompareOperator opType,
			String value) {
		super(modelCode, MetadataFacade.newFacade()
				.getItemPkName(modelCode), opType, value);
		this.modelCode = modelCode;
	}

	@Override
	public final String getModelCode() {
		return this.modelCode;
	}
}
