/*
 * Holds one program's metadata components, which are filled through protected setters and read
 * through public getters. Each public getter checks its field first: a null field is logged as an
 * error naming the field and the program code, and the null is still returned, so callers get no
 * exception here. The program code is fixed by the constructor and serves only that log message.
 */
package com.renvavex.core.metadata;

import com.renvavex.core.criteria.mapping.CriteriaBuilder;
import com.renvavex.core.persist.sql.TableSqlBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 元数据相关的变量实例持有类
 */
public class MetadataContext {

	private static final Logger log = LoggerFactory.getLogger(MetadataContext.class);

	/* 监造元数据信息 */
	private ModelMetadata2 modelItemInfo;

	/* '报表元数据信息：报表维度、度量信息 */
	private StatModelMetadata statModelItemInfo;

	/* 枚举型的编号与枚举值的B-P对应信息 */
	private EnumMetadata enumBasicCode;

	/* 关联关系元数据 */
	private RelationMetadata modelRelationConstant;

	/* '搜索类元数据信息 */
	private FilterMetadata filterInfo;

	private StructMetadata strucElementInfo;

	private com.renvavex.core.schema.node.StrucFieldIndex strucContainer;

	/* 枚举映射关系 */
	private com.renvavex.core.metadata.dictionary.EnumMetadataLoader enEnumMapper;

	/* 程序约束子句 */
	private CriteriaBuilder filterCriterion;

	/* SQL的Where语句 */
	private TableSqlBuilder tableSqlBuilder;

	/**
	 * Unlike getFilterCriterion, reads the field with no null check, so a missing builder is
	 * returned without any log entry.
	 */
	protected final CriteriaBuilder getFilterCriterionValue() {
		return filterCriterion;
	}

	/**
	 * Setters replace the reference with no check; passing null makes the matching getter log an
	 * error on each later read.
	 */
	protected final void setFilterCriterion(CriteriaBuilder value) {
		this.filterCriterion = value;
	}

	protected final void setModelItemInfo(ModelMetadata2 value) {
		this.modelItemInfo = value;
	}

	protected final void setStatModelItemInfo(StatModelMetadata value) {
		this.statModelItemInfo = value;
	}

	protected final void setEnumBasicCode(EnumMetadata value) {
		this.enumBasicCode = value;
	}

	protected final void setModelRelationConstant(RelationMetadata value) {
		this.modelRelationConstant = value;
	}

	protected final void setFilterInfo(FilterMetadata value) {
		this.filterInfo = value;
	}

	protected final void setStrucElementInfo(StructMetadata value) {
		this.strucElementInfo = value;
	}

	protected final void setStrucContainer(com.renvavex.core.schema.node.StrucFieldIndex value) {
		this.strucContainer = value;
	}

	protected final void setEnEnumMapper(com.renvavex.core.metadata.dictionary.EnumMetadataLoader value) {
		this.enEnumMapper = value;
	}

	protected final void setTableSqlBuilder(TableSqlBuilder value) {
		this.tableSqlBuilder = value;
	}

	/**
	 * The label passed to logMissingField is the field name with a VO suffix, not the Java field
	 * name; the other public getters follow the same check-log-return pattern.
	 */
	public final ModelMetadata2 getModelItemInfo() {
		if (modelItemInfo == null) {
			logMissingField("modelItemInfoVO");
		}
		return modelItemInfo;
	}

	public final StatModelMetadata getStatModelItemInfo() {
		if (statModelItemInfo == null) {
			logMissingField("statModelItemInfoVO");
		}
		return statModelItemInfo;
	}

	public final EnumMetadata getEnumBasicCode() {
		if (enumBasicCode == null) {
			logMissingField("enumBasicCodeVO");
		}
		return enumBasicCode;
	}

	public final RelationMetadata getModelRelationConstant() {
		if (modelRelationConstant == null) {
			logMissingField("modelRelationConstantVO");
		}
		return modelRelationConstant;
	}

	public final FilterMetadata getFilterInfo() {
		if (filterInfo == null) {
			logMissingField("filterInfoVO");
		}
		return filterInfo;
	}

	public final StructMetadata getStrucElementInfo() {
		if (strucElementInfo == null) {
			logMissingField("strucElementInfoVO");
		}
		return strucElementInfo;
	}

	public final com.renvavex.core.schema.node.StrucFieldIndex getStrucContainer() {
		if (strucContainer == null) {
			logMissingField("strucContainerVO");
		}
		return strucContainer;
	}

	public final com.renvavex.core.metadata.dictionary.EnumMetadataLoader getEnEnumMapper() {
		if (enEnumMapper == null) {
			logMissingField("enEnumMapperVO");
		}
		return enEnumMapper;
	}

	/**
	 * Fills the two SLF4J placeholders with the given label and this context's program code, e.g.
	 * "filterInfoVO is null.The ccmetadata of program 42 incorrect."
	 */
	private void logMissingField(String fieldName) {
		log.error("{} is null.The ccmetadata of program {} incorrect.", fieldName, getProgramCode());
	}

	public final CriteriaBuilder getFilterCriterion() {
		if (filterCriterion == null) {
			logMissingField("mFilterCriterionVO");
		}
		return filterCriterion;
	}

	public final TableSqlBuilder getTableSqlBuilder() {
		if (tableSqlBuilder == null) {
			logMissingField("tableSqlBuilderVO");
		}
		return tableSqlBuilder;
	}

	/**
	 * Set once by the constructor and never changed; read only for the missing-field log.
	 */
	private Long programCode;

	private Long getProgramCode() {
		return programCode;
	}

	/**
	 * Every component stays null until its setter runs, so getters called before then log and
	 * return null.
	 */
	protected MetadataContext(Long programCode) {
		this.programCode = programCode;
	}

}
