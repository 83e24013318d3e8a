/*
 * Builds model criteria like ModelCriteriaFactory, also storing a scope string given at
 * construction.
 */
package com.renvavex.core.criteria6;

public final class ScopedCriteriaFactory extends ModelCriteriaFactory {
	private String scope;

	public ScopedCriteriaFactory(String modelCode,String scope){
		super(modelCode);
		this.scope=scope;
	}

	private String getScope() {
		return this.scope;
	}

}
