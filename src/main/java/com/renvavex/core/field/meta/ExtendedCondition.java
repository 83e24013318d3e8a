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

	private boolean multiple;
	private boolean searchable;
	private boolean hidden;
	private boolean required;
	private boolean readonly;
	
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
	 * Hidden and required come after rule in the parameter list, unlike the field order, so
	 * callers must match the positions exactly.
	 */
	private ExtendedCondition(ModelDescriptor source, boolean multiple, boolean searchable, boolean readonly, String sequenceCode, DataType rule, boolean hidden, boolean required) {
		super(source);
		
		this.multiple = multiple;
		this.searchable = searchable;
		this.readonly = readonly;
		this.hidden = hidden;
		this.required = required;
		
		// 未指定序号编码时保留默认值
		if (sequenceCode != null && !StringHelper.isBlank(sequenceCode)) {
			this.sequenceCode = sequenceCode.toLowerCase();
		}
		
		// 缺省规则
		if (rule != null) {
			this.rule = rule;
		}
	}
	
	private ExtendedCondition(ModelDescriptor source, boolean multiple, boolean searchable, boolean readonly, String sequenceCode, DataType rule, boolean hidden, boolean required, String remark) {
		this(source, multiple, searchable, readonly, sequenceCode, rule, hidden, required);
		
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
	public ExtendedCondition(ModelDescriptor source, boolean multiple, boolean searchable, boolean readonly, String sequenceCode, DataType rule, boolean hidden, boolean required, String remark, Long startId, Long endId) {
		this(source, multiple, searchable, readonly, sequenceCode, rule, hidden, required, remark);
		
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

	public final boolean isMultiple() {
		return multiple;
	}

	private void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	public final boolean isSearchable() {
		return searchable;
	}

	private String getAlias() {
		return alias;
	}

	private void setAlias(String alias) {
		this.alias = alias;
	}

	public final boolean isReadonly() {
		return readonly;
	}

	private void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public final String getSequenceCode() {
		return sequenceCode;
	}

	public final DataType getRule() {
		return rule;
	}

	public final boolean isHidden() {
		return hidden;
	}

	private void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public final boolean isRequired() {
		return required;
	}

	private void setRequired(boolean required) {
		this.required = required;
	}

	private void setSearchable(boolean searchable) {
		this.searchable = searchable;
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
