/*
 * Describes one value bound into generated SQL, identified by a code that is a fresh six-character
 * lowercase UID when not given. The alias is normally a named parameter ":code". For geometric
 * types the value is instead written inline as a quoted literal. String values are trimmed on
 * entry. When a type is present, getValue converts the stored value through TypeConverter on each
 * read, so the raw value is kept as given.
 */
package com.renvavex.core.dao.model;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carbon.util.StringUidManager;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.core.query.meta.ColumnMeta;

/**
 * AttributeValue
 */
public final class AttributeValue implements ColumnMeta {

	private String code;

	private Object value;
	
	private AttributeValueType type;
	
	public AttributeValue(String code, Object value, AttributeValueType type) {
		this.code = code;
		// Strings are trimmed, so "  a " is stored as "a"; other objects are kept as they are.
		this.value = value!=null && value instanceof String? ((String)value).trim(): value;
		this.type = type;
	}

	public AttributeValue(Object value, AttributeValueType type) {
		this(StringUidManager.newLowerCode6(), value, type);
	}
	
	public AttributeValue(Object value) {
		this(StringUidManager.newLowerCode6(), value, null);
	}
	
	/**
	 * @return the name
	 */
	public final String getName() {
		return code;
	}
	
	public final String getAlias() {
		// Without a type every value is bound by name, e.g. ":k3x9ab".
		if (type==null)
			return new StringBuilder().append(":").append(code).toString();
		
		// geometric types are written inline as literals
		switch (type) {
		case POINT:
		case LINE:
		case PATH:
		case POLYGON:
		case CIRCLE:
			// An empty geometric value yields the bare SQL keyword null, so no quoted empty
			// literal is written.
			if (!StringHelper.isEmpty(value))
				return new StringBuilder().append(type.getName()).append("'").append(quoteLiteral(value)).append("'").toString();
			else 
				return "null";
		default:
			return new StringBuilder().append(":").append(code).toString();
		}
	}
	
	private static String quoteLiteral(Object literal) {
		// Doubles each single quote so the value stays inside the literal, e.g. O'Hara becomes
		// O''Hara.
		return String.valueOf(literal).replace("'", "''");
	}
	
	public final String getDescription() {
		// The surrounding spaces let the alias be concatenated directly between other SQL tokens.
		return new StringBuilder().append(" ").append(getAlias()).append(" ").toString();
	}

	/**
	 * @return the dataType
	 */
	public final String getDataType() {
		return code;
	}

	/**
	 * @return the value
	 */
	public final Object getValue() {
		if (type==null)
			return value;
		else {
			// Conversion happens on every read, so repeated calls redo it and the stored value is
			// never replaced.
			return TypeConverter.convert(value, type);
		}
	}

	
	/**
	 * @return the type
	 */
	public final AttributeValueType getValueType() {
		return type;
	}

	private ColumnMeta copy() {
		return new AttributeValue(code, value, type);
	}

	/**
	 * @param code the code to set
	 */
	private void setCode(String code) {
		this.code = code;
	}

	/**
	 * @param value the value to set
	 */
	private void setValue(Object value) {
		this.value = value!=null && value instanceof String? ((String)value).trim(): value;
	}

	/**
	 * @param type the type to set
	 */
	private void setType(AttributeValueType type) {
		this.type = type;
	}
	
	@Override
	public final Object clone() throws CloneNotSupportedException {
		// Builds a new instance with the same code, so the copy binds under the same parameter
		// name.
		return new AttributeValue(code, value, type);
	}
}
