/*
 * Holds the settings of one column definition: its item code and role, data type and length,
 * owning table, model and column name, and default value. It also holds the validation rule
 * fields: max, min, pattern, message, function, execution points and required. Each setter stores
 * its value as given, and the class validates nothing.
 */
package com.renvavex.carboncore.model2;

import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.carboncore.metadata.FormatKind;
import com.renvavex.carboncore.metadata.MetaItemCode;

/**
 * One column definition (one item-value row). Required starts false, ruleExePoints starts null, and
 * storageType starts as FormatKind.PERSISTENT until a setter changes them.
 */
public final class Definition {

	public final static Integer VALUE_ZERO = 0;

	public final static Integer VALUE_ONE = 1;

	public final static Integer VALUE_TWO = 2;

	/**
	 * itemCode and colName are set apart: the column name is not derived from the item code, nor
	 * belongTable from belongModel.
	 */
	private String itemCode;

	private MetaItemCode colRole;

	private DataType dataType;

	/**
	 * Kept as a string and never parsed here, so a non-numeric length is stored as given.
	 */
	private String dataLength;

	private String belongTable;

	private String colName;

	private String defaultValue;

	/**
	 * Boxed, so null, the starting value, stands apart from every code, while required is a
	 * primitive and cannot be unset.
	 */
	private Integer ruleExePoints;

	/**
	 * ruleMax and ruleMin are held as text; nothing here parses them or checks that the minimum
	 * does not exceed the maximum.
	 */
	private String ruleMax;

	private String ruleMin;

	private String rulePattern;

	private String ruleMessage;

	private boolean required;

	private String ruleFunction;

	/**
	 * Persistent unless setStorageType gives another kind or null.
	 */
	private FormatKind storageType = FormatKind.PERSISTENT;

	private String belongModel;

	public final String getItemCode() {
		return itemCode;
	}

	public final void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public final String getDataLength() {
		return dataLength;
	}

	public final void setDataLength(String dataLength) {
		this.dataLength = dataLength;
	}

	public final String getBelongTable() {
		return belongTable;
	}

	public final void setBelongTable(String belongTable) {
		this.belongTable = belongTable;
	}

	public final String getColName() {
		return colName;
	}

	public final void setColName(String colName) {
		this.colName = colName;
	}

	public final String getDefaultValue() {
		return defaultValue;
	}

	public final void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public final Integer getRuleExePoints() {
		return ruleExePoints;
	}

	public final void setRuleExePoints(Integer ruleExePoints) {
		this.ruleExePoints = ruleExePoints;
	}

	public final String getRuleMax() {
		return ruleMax;
	}

	public final void setRuleMax(String ruleMax) {
		this.ruleMax = ruleMax;
	}

	public final String getRuleMin() {
		return ruleMin;
	}

	public final void setRuleMin(String ruleMin) {
		this.ruleMin = ruleMin;
	}

	public final String getRulePattern() {
		return rulePattern;
	}

	public final void setRulePattern(String rulePattern) {
		this.rulePattern = rulePattern;
	}

	public final String getRuleMessage() {
		return ruleMessage;
	}

	public final void setRuleMessage(String ruleMessage) {
		this.ruleMessage = ruleMessage;
	}

	public final String getRuleFunction() {
		return ruleFunction;
	}

	public final void setRuleFunction(String ruleFunction) {
		this.ruleFunction = ruleFunction;
	}

	public final boolean isRequired() {
		return required;
	}

	/**
	 * Primitive boolean, so there is no unset state: false means either not required or never set.
	 */
	public final void setRequired(boolean required) {
		this.required = required;
	}

	public final MetaItemCode getColRole() {
		return colRole;
	}

	public final void setColRole(MetaItemCode colRole) {
		this.colRole = colRole;
	}

	public final DataType getDataType() {
		return dataType;
	}

	public final void setDataType(DataType dataType) {
		this.dataType = dataType;
	}

	public final FormatKind getStorageType() {
		return storageType;
	}

	public final void setStorageType(FormatKind storageType) {
		this.storageType = storageType;
	}

	public final String getBelongModel() {
		return belongModel;
	}

	public final void setBelongModel(String belongModel) {
		this.belongModel = belongModel;
	}
}
