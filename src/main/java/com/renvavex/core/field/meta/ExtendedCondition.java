package com.renvavex.core.field.meta;

import com.valnoza.query2.ModelDescriptor;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.metadata.DataType;

/**
 * 扩展的条件配置项
 * 
 */
@SuppressWarnings("unused")
public final class ExtendedCondition extends SourcedBase {

	private boolean needHistory;
	private boolean recordNeedCache;
	private boolean relationNeedCache;
	private boolean allowSpecifyPk;
	private boolean runningLogger;
	
	/**
	 * Kept unless a non-blank primary-key name is supplied. A supplied name is lowercased, so
	 * "ABP0002" becomes "abp0002".
	 */
	private String pkName = "abp0001";
	private DataType pkValueType;
	
	private String refModelCode;
	private String alias; 
	
	/**
	 * The model's default struct id
	 */
	private Long structId;
	
	/**
	 * The model's module id
	 */
	private Long moduleId;
	
	/**
	 * relationNeedCache and allowSpecifyPk come after pkValueType in the parameter list, unlike the field
	 * order, so callers must match the positions exactly.
	 */
	private ExtendedCondition(ModelDescriptor source, boolean needHistory, boolean recordNeedCache, boolean runningLogger, String pkName, DataType pkValueType, boolean relationNeedCache, boolean allowSpecifyPk) {
		super(source);
		
		this.needHistory = needHistory;
		this.recordNeedCache = recordNeedCache;
		this.runningLogger = runningLogger;
		this.relationNeedCache = relationNeedCache;
		this.allowSpecifyPk = allowSpecifyPk;
		
		// 未指定主键名时保留默认值
		if (pkName != null && !StringHelper.isBlank(pkName)) {
			this.pkName = pkName.toLowerCase();
		}
		
		// 缺省规则
		if (pkValueType != null) {
			this.pkValueType = pkValueType;
		}
	}
	
	private ExtendedCondition(ModelDescriptor source, boolean needHistory, boolean recordNeedCache, boolean runningLogger, String pkName, DataType pkValueType, boolean relationNeedCache, boolean allowSpecifyPk, String refModelCode) {
		this(source, needHistory, recordNeedCache, runningLogger, pkName, pkValueType, relationNeedCache, allowSpecifyPk);
		
		// Only a ref model code with non-whitespace text is stored; otherwise it stays null.
		if (refModelCode != null && !refModelCode.trim().equals("")) {
			this.refModelCode = refModelCode;
		}
	}
		
	/**
	 * This is the only public constructor. It chains through the private ones so the primary-key
	 * name and refModelCode rules apply. structId and moduleId are stored as given.
	 */
	public ExtendedCondition(ModelDescriptor source, boolean needHistory, boolean recordNeedCache, boolean runningLogger, String pkName, DataType pkValueType, boolean relationNeedCache, boolean allowSpecifyPk, String refModelCode, Long structId, Long moduleId) {
		this(source, needHistory, recordNeedCache, runningLogger, pkName, pkValueType, relationNeedCache, allowSpecifyPk, refModelCode);
		
		this.structId = structId;
		this.moduleId = moduleId;
	}

	/**
	 * Overridden only to make the accessors final.
	 */
	@Override
	public final ModelDescriptor getSource() {
		return source;
	}

	@Override
	public final void setSource(ModelDescriptor source) {
		this.source = source;
	}

	public final boolean isNeedHistory() {
		return needHistory;
	}

	private void setNeedHistory(boolean needHistory) {
		this.needHistory = needHistory;
	}

	public final boolean isRecordNeedCache() {
		return recordNeedCache;
	}

	private String getAlias() {
		return alias;
	}

	private void setAlias(String alias) {
		this.alias = alias;
	}

	public final boolean isRunningLogger() {
		return runningLogger;
	}

	private void setRunningLogger(boolean runningLogger) {
		this.runningLogger = runningLogger;
	}

	public final String getPkName() {
		return pkName;
	}

	public final DataType getPkValueType() {
		return pkValueType;
	}

	public final boolean isRelationNeedCache() {
		return relationNeedCache;
	}

	private void setRelationNeedCache(boolean relationNeedCache) {
		this.relationNeedCache = relationNeedCache;
	}

	public final boolean isAllowSpecifyPk() {
		return allowSpecifyPk;
	}

	private void setAllowSpecifyPk(boolean allowSpecifyPk) {
		this.allowSpecifyPk = allowSpecifyPk;
	}

	private void setRecordNeedCache(boolean recordNeedCache) {
		this.recordNeedCache = recordNeedCache;
	}

	private String getRefModelCode() {
		return refModelCode;
	}

	private void setRefModelCode(String refModelCode) {
		this.refModelCode = refModelCode;
	}

	public final Long getStructId() {
		return structId;
	}

	public final Long getModuleId() {
		return moduleId;
	}
	
	
}
