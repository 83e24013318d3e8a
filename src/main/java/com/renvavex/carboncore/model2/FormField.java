package com.renvavex.carboncore.model2;

import com.renvavex.carboncore.metadata.DataType;

/**
 * Mutable model config (one model-config row). Strings and ids start null, and every boolean starts false.
 */
public final class FormField {

	private String key;
	private boolean needHistory;
	private boolean recordNeedCache;
	private boolean runningLogger;
	private String pkName;
	/**
	 * Uses the same DataType enum that ValueTypeMatrix keys its compatibility table by.
	 */
	private DataType pkValueType;
	/**
	 * relationNeedCache and allowSpecifyPk are stored apart from needHistory and recordNeedCache. Each flag is set on its
	 * own, and no combination is rejected here.
	 */
	private boolean relationNeedCache;
	private boolean allowSpecifyPk;
	private String refModelCode;
	/**
	 * The ids are boxed so null can mean no id.
	 */
	private Long structId;
	private Long moduleId;
	private String label;

// Getters and setters

	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final boolean isNeedHistory() {
		return needHistory;
	}

	public final void setNeedHistory(boolean needHistory) {
		this.needHistory = needHistory;
	}

	public final boolean isRecordNeedCache() {
		return recordNeedCache;
	}

	public final void setRecordNeedCache(boolean recordNeedCache) {
		this.recordNeedCache = recordNeedCache;
	}

	public final boolean isRunningLogger() {
		return runningLogger;
	}

	public final void setRunningLogger(boolean runningLogger) {
		this.runningLogger = runningLogger;
	}

	public final String getPkName() {
		return pkName;
	}

	public final void setPkName(String pkName) {
		this.pkName = pkName;
	}

	public final DataType getPkValueType() {
		return pkValueType;
	}

	public final void setPkValueType(DataType pkValueType) {
		this.pkValueType = pkValueType;
	}

	public final boolean isRelationNeedCache() {
		return relationNeedCache;
	}

	public final void setRelationNeedCache(boolean relationNeedCache) {
		this.relationNeedCache = relationNeedCache;
	}

	public final boolean isAllowSpecifyPk() {
		return allowSpecifyPk;
	}

	public final void setAllowSpecifyPk(boolean allowSpecifyPk) {
		this.allowSpecifyPk = allowSpecifyPk;
	}

	public final String getRefModelCode() {
		return refModelCode;
	}

	public final void setRefModelCode(String refModelCode) {
		this.refModelCode = refModelCode;
	}

	public final Long getStructId() {
		return structId;
	}

	public final void setStructId(Long structId) {
		this.structId = structId;
	}

	public final Long getModuleId() {
		return moduleId;
	}

	public final void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	private String getLabel() {
		return label;
	}

	private void setLabel(String label) {
		this.label = label;
	}
}
