package com.renvavex.carboncore.model2;

/**
 * Mutable holder for one reference item (one reference row). Strings start null and addNewRef starts
 * false until a setter runs.
 */
public final class FileRecord {

	private String code;
	private String modelCode;
	private String recognitionCode;
	private String showCode;
	/**
	 * This is a primitive flag, so it has no unset state apart from false.
	 */
	private boolean addNewRef;

// Getters and setters

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getModelCode() {
		return modelCode;
	}

	public final void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}

	public final String getRecognitionCode() {
		return recognitionCode;
	}

	public final void setRecognitionCode(String recognitionCode) {
		this.recognitionCode = recognitionCode;
	}

	public final String getShowCode() {
		return showCode;
	}

	public final void setShowCode(String showCode) {
		this.showCode = showCode;
	}

	public final boolean isAddNewRef() {
		return addNewRef;
	}

	public final void setAddNewRef(boolean addNewRef) {
		this.addNewRef = addNewRef;
	}
}
