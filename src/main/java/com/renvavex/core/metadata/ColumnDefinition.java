/*
 * Describes one table column: built from a row of ints and strings, it turns the value-type code
 * and the 0/1 flags into typed fields and keeps its name in lower case. The fields are public and
 * also have final getters and setters, so a direct write to the public name field skips the
 * lower-case rule that the constructor and setName apply.
 */
package com.renvavex.core.metadata;

import com.renvavex.carbon.enun.AttributeValueType;

/**
 * 字段
 */
public final class ColumnDefinition {
	
	public String name;
	
	public String columnName;
	
	public String alias;
	
	public AttributeValueType valueType;
	
	public Long length;
	
	public String defaultValue;
	
	/**
	 * There are no setters for these two flags; outside the constructor they change only by
	 * writing the public fields.
	 */
	public boolean nullable = false;
	
	public boolean primaryKey = false;
	
	/**
	 * Underscore-separated path; getShortKey takes its last segment.
	 */
	public String keyPath;
	
	public String tableName;
	
	public String remark;
	
	/**
	 * Same as the public constructor with a null alias.
	 */
	private ColumnDefinition(String tableName, String name, String columnName, int valueType, Long length, String defaultValue, 
			String keyPath, int nullable, int primaryKey, String remark ) {
		this(tableName, name, columnName, null, valueType, length, defaultValue, keyPath, nullable, primaryKey, remark);
	}
	
	
	/**
	 * Flags arrive as ints: only 1 sets nullable or primaryKey, any other value leaves them false.
	 * The int type code is converted by AttributeValueType.getType.
	 */
	public ColumnDefinition(String tableName, String name, String columnName, String alias, int valueType, Long length, String defaultValue, 
			String keyPath, int nullable, int primaryKey, String remark) {
		
		this.tableName = tableName;
		// 转小写
		this.name = name.toLowerCase();
		this.columnName = columnName;
		this.alias = alias;
		// The int code is converted once here; setValueType takes an AttributeValueType directly.
		this.valueType = AttributeValueType.getType(valueType);
		this.length = length;
		this.defaultValue = defaultValue;
		this.keyPath = keyPath;
		
		if(nullable == 1) {
			this.nullable = true;
		}
		
		if(primaryKey == 1) {
			this.primaryKey = true;
		}
		
		this.remark = remark;
		
	}


	public final String getName() {
		return name;
	}

	/**
	 * Keeps the lower-case rule of the constructor; a null name throws NullPointerException.
	 */
	public final void setName(String name) {
		this.name = name.toLowerCase();
	}

	public final String getColumnName() {
		return columnName;
	}

	public final void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public final String getAlias() {
		return alias;
	}

	public final void setAlias(String alias) {
		this.alias = alias;
	}


	public final AttributeValueType getValueType() {
		return valueType;
	}


	/**
	 * Unlike the constructor this takes the enum itself, so no code conversion happens and null is
	 * stored as given.
	 */
	public final void setValueType(AttributeValueType valueType) {
		this.valueType = valueType;
	}


	public final Long getLength() {
		return length;
	}


	public final void setLength(Long length) {
		this.length = length;
	}


	public final String getDefaultValue() {
		return defaultValue;
	}


	public final void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}


	public final String getKeyPath() {
		return keyPath;
	}


	public final void setKeyPath(String keyPath) {
		this.keyPath = keyPath;
	}


	public final String getTableName() {
		return tableName;
	}


	public final void setTableName(String tableName) {
		this.tableName = tableName;
	}


	public final boolean isNullable() {
		return nullable;
	}
	
	/**
	 * Returns the part after the last underscore, e.g. "a_b_c" gives "c"; without an underscore
	 * the whole path is returned. split drops trailing empty parts, so "a_b_" gives "b". A null
	 * keyPath throws NullPointerException.
	 */
	public final String getShortKey() {
		String[] names = keyPath.split("_");
		return names[names.length - 1];
	}

	public final String getRemark() {
		return remark;
	}


	public final void setRemark(String remark) {
		this.remark = remark;
	}
	
	public final boolean isPrimaryKey() {
		return primaryKey;
	}

}
