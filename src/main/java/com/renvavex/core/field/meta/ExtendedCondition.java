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
	 * Kept unless a non-blank sequence code is supplied. A supplied code is lowercased, so
	 * "ABP0002" becomes "abp0002".
	 */
	private String sequenceCode = "abp0001";
	private DataType rule;
	
	private String remark;
	private String alias; 
	
	/**
	 * 起始序号
	 */
	private Long startId;
	
	/**
	 * 截止序号
	 */
	private Long endId;
	
	/**
	 * relationNeedCache and allowSpecifyPk come after rule in the parameter list, unlike the field
	 * order, so callers must match the positions exactly.
	 */
	private ExtendedCondition(ModelDescriptor source, boolean needHistory, boolean recordNeedCache, boolean runningLogger, String sequenceCode, DataType rule, boolean relationNeedCache, boolean allowSpecifyPk) {
		super(source);
		
		this.needHistory = needHistory;
		this.recordNeedCache = recordNeedCache;
		this.runningLogger = runningLogger;
		this.relationNeedCache = relationNeedCache;
		this.allowSpecifyPk = allowSpecifyPk;
		
		// 未指定序号编码时保留默认值
		if (sequenceCode != null && !StringHelper.isBlank(sequenceCode)) {
			this.sequenceCode = sequenceCode.toLowerCase();
		}
		
		// 缺省规则
		if (rule != null) {
			this.rule = rule;
		}
	}
	
	private ExtendedCondition(ModelDescriptor source, boolean needHistory, boolean recordNeedCache, boolean runningLogger, String sequenceCode, DataType rule, boolean relationNeedCache, boolean allowSpecifyPk, String remark) {
		this(source, needHistory, recordNeedCache, runningLogger, sequenceCode, rule, relationNeedCache, allowSpecifyPk);
		
		// Only a remark with non-whitespace text is stored; otherwise it stays null.
		if (remark != null && !remark.trim().equals("")) {
			this.remark = remark;
		}
	}
		
	/**
	 * This is the only public constructor. It chains through the private ones so the sequence code
	 * and remark rules apply. startId and endId are stored as given, with no check that start
	 * precedes end.
	 */
	public ExtendedCondition(ModelDescriptor source, boolean needHistory, boolean recordNeedCache, boolean runningLogger, String sequenceCode, DataType rule, boolean relationNeedCache, boolean allowSpecifyPk, String remark, Long startId, Long endId) {
		this(source, needHistory, recordNeedCache, runningLogger, sequenceCode, rule, relationNeedCache, allowSpecifyPk, remark);
		
		this.startId = startId;
		this.endId = endId;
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

	public final String getSequenceCode() {
		return sequenceCode;
	}

	public final DataType getRule() {
		return rule;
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

	private String getRemark() {
		return remark;
	}

	private void setRemark(String remark) {
		this.remark = remark;
	}

	public final Long getStartId() {
		return startId;
	}

	public final Long getEndId() {
		return endId;
	}
	
	
}
