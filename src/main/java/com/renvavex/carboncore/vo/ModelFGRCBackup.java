/*
 * Carries one backup row: the model code and version are set at construction, and the creation
 * time and packed JSON bytes are set later through setters.
 */
package com.renvavex.carboncore.vo;

import java.util.Date;

/**
 * Persistent form of a model's record backup: the model code, version and time as plain values and
 * the record codes, records and relations packed into one JSON blob (see FFRecordComplexusBackup).
 */
public class ModelFGRCBackup {

	private String modelCode;

	private String version;

	private Date createTime;

	/** The packed record codes, records and relations. */
	private byte[] data;

	public ModelFGRCBackup() {
	}

	/**
	 * Leaves createTime and data null until their setters are called.
	 */
	public ModelFGRCBackup(String modelCode, String version) {
		this.modelCode = modelCode;
		this.version = version;
	}

	public String getModelCode() {
		return modelCode;
	}

	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes the caller makes to it show in this
	 * object.
	 */
	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
