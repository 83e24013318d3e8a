/*
 * A value criterion that also reports the model code it was built from.
 */
package com.renvavex.core.criteria4;

import com.renvavex.core.criteria2.CompareOperator;
import com.renvavex.core.criteria3.ModelCarrier;
import com.renvavex.core.criteria.impl.ValueCriterion;
import com.renvavex.core.metadata.MetadataFacade;

/**
 * 携带模型code的值条件
 */
public final class ModelCodeGroup extends ValueCriterion implements ModelCarrier {

	
	private String modelCode;

	public ModelCodeGroup(String code, CompareOperator operator, String arg) {
		// Passes the code together with the primary-key item name that MetadataFacade resolves for
		// it, and then keeps the code as the model code.
		super(code, MetadataFacade.newFacade().getItemPkName(code), operator, arg);
		this.modelCode = code;
	}

	@Override
	public final String getModelCode() {
		return this.modelCode;
	}
	
	
}
