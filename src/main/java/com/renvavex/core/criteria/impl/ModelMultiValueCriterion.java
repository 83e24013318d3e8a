/*
 * In-criterion on a model's primary-key item, named through MetadataFacade.getItemPkName. It keeps
 * the model code itself, so getModelCode needs no metadata lookup.
 */
package com.renvavex.core.criteria.impl;

import com.renvavex.core.criteria2.InOperator;
import com.renvavex.core.criteria3.ModelCarrier;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.Collection;

public final class ModelMultiValueCriterion extends CollectionCriterion
		implements ModelCarrier {
	/**
	 * The base class's modelCode is private, so this class keeps its own copy for getModelCode to
	 * return directly.
	 */
	private String modelCode;

	public ModelMultiValueCriterion(String modelCode, InOperator opType,
			Collection<String> values) {
		super(modelCode, MetadataFacade.newFacade()
				.getItemPkName(modelCode), opType, values);
		this.modelCode = modelCode;
	}

	@Override
	public final String getModelCode() {
		return this.modelCode;
	}
}
