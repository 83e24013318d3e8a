/*
 * Immutable carrier of the model code and record code of a fused record; both are fixed at
 * construction and read only through getters.
 */
package com.renvavex.carbon.common;

/**
 * Raised after a record has been fused (written): the model and the code of the record.
 */
public class AfterFusionEvent {

	private final String modelCode;
	private final String recordCode;

	public AfterFusionEvent(String modelCode, String recordCode) {
		this.modelCode = modelCode;
		this.recordCode = recordCode;
	}

	public String getModelCode() {
		return modelCode;
	}

	public String getRecordCode() {
		return recordCode;
	}
}
