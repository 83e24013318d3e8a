/*
 * Holds one named attribute value together with its type info (ValueTypeInfo) and converts it to
 * the typed form on demand. getOldValue normalizes the value: blank strings become null for
 * non-STRING types, editable types are turned into Long ids, TypeConverter converts the result and
 * booleans become 1 or 0. getValueAs and getTypeName give typed views. hashCode, equals and
 * getDefaultValue are all built on that normalized value.
 */
package com.renvavex.core.attribute2;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.util.ValueTransfer;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.convert.ValueConversionException;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.dao.model.ValueTypeInfo;
import com.renvavex.core.query.relation.ValueHolder;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttributeCell implements Attribute2 {

	private static Logger logger = LoggerFactory.getLogger(AttributeCell.class);

	/**
	 * Zero means not yet computed, so a hash that really is zero is recomputed on every call.
	 */
	protected int hashCache;

	private String name;

	private Object value;

	/**
	 * Dereferenced whenever value is non-null, so a null type is only usable while the value is
	 * null.
	 */
	private ValueTypeInfo def;

	public AttributeCell(String name, Object value) {
		// Type info is looked up from the name through ValueHolder.fromCode.
		this(name, value, ValueHolder.fromCode(name));
	}

	public AttributeCell(String name, Object value, ValueTypeInfo type) {
		// Only the name is checked; value may be null and type is stored as given.
		if (name == null) {
			throw new RuntimeException("ABCellmpl初始化参数为null");
		}
		this.def = type;
		this.setName(name);
		this.setValue(value);
	}

	private void setName(String name) {
		this.name = name;
	}

	@Override
	public final String getCode() {
		return name;
	}

	@Override
	public final Object getValue() {
		return value;
	}

	private void setValue(Object value) {
		this.value = value;
	}

	@Override
	public Object getOldValue() {
		if (value == null) {
			return null;
		}
		AttributeValueType type = def.getValueType();

		// A whitespace-only string reads as null for every type except STRING, e.g. "  " with type
		// LONG gives null.
		if (value instanceof String && ((String) value).trim().equals("")) {
			if (AttributeValueType.STRING != type) {
				return null;
			}
		}
		// For editable types, a value readable as an id replaces the field itself, so "42" is
		// stored as 42L and later calls see the Long.
		if (def.isEditable()) {
			Long id = toLongValue();
			if (id != null) {
				value = id;
			}
		}
		Object obj = TypeConverter.convert(value, type);
		if (obj != null) {
			// Booleans come back as Integer 1 or 0, so equals and hashCode treat true and 1 alike.
			if (AttributeValueType.BOOLEAN == type) {
				boolean bool = (Boolean) obj;
				if (bool) {
					obj = 1;
				} else {
					obj = 0;
				}
			}
		}

		return obj;
	}

	/**
	 * Long is returned as is and Integer is widened. A String is parsed, and if parsing fails it
	 * is resolved by name through MetadataFacade.resolveId, but only when def.getItemId() is
	 * nonzero. Anything else, or an unresolved name, gives null.
	 */
	private Long toLongValue() {
		if (value instanceof Long) {
			return (Long) value;
		} else if (value instanceof Integer) {
			return Long.valueOf((Integer) value);
		} else if (value instanceof String) {
			try {
				return Long.parseLong((String) value);
			} catch (Exception e) {

				if (def.getItemId() != 0) {
					MetadataFacade sqlHelper = MetadataFacade.newFacade();
					Long id = sqlHelper.resolveId(def.getItemId(), (String) value);
					if (id != null) {
						return id;
					}
				}
			}
		}
		return null;
	}

	@Override
	public String getTypeName() {
		return (String) getValueAs(AttributeValueType.STRING);
	}

	@Override
	public Object getValueAs(AttributeValueType type) {
		if (value == null) {
			return null;
		}
		// Editable types support only LONG, BOOLEAN and STRING; BOOLEAN goes through the string
		// view, and any other type throws ValueConversionException.
		if (def.isEditable()) {
			switch (type) {
				case LONG:
					return toLongValue();
				case BOOLEAN:
					return TypeConverter.convert(getTypeName(), AttributeValueType.BOOLEAN);
				case STRING:
					Long id = toLongValue();
					// The resolved id as decimal text, else the raw value's text; e.g. "abc" with
					// no match yields "abc".
					return id != null ? toLongValue() + "" : value + "";
			}
			throw new ValueConversionException("ENUM", type);
		}
		return TypeConverter.convert(value, type);
	}

	@Override
	public int hashCode() {
		if (hashCache != 0) {
			return hashCache;
		}
		StringBuilder sb = new StringBuilder();
		// The name is lower-cased with Locale.ROOT to agree with equalsIgnoreCase in equals; e.g.
		// "Color" with normalized value 5 hashes "color_5".
		sb.append(name.toLowerCase(Locale.ROOT)).append("_").append(getOldValue());
		this.hashCache = sb.toString().hashCode();
		return hashCache;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else if (this.getClass().equals(obj.getClass())) {
			AttributeCell tmp = (AttributeCell) obj;
			if (!this.name.equalsIgnoreCase(tmp.name)) {
				return false;
			} else if (value == null && tmp.value == null) {
				return true;
			}
			if (getOldValue() == null) {
				return false;
			}
			if (getOldValue().equals(tmp.getOldValue())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Object getDefaultValue() {
		// The normalized value, with strings JSON-escaped by ValueTransfer.escapeJson.
		Object obj = getOldValue();
		if (obj instanceof String) {
			String str = (String) obj;
			return ValueTransfer.escapeJson(str);
		}
		return obj;
	}

	@Override
	public final ValueTypeInfo getItemType() {
		return this.def;
	}

	@Override
	public final String getDescription() {
		// A new facade is created per call; the result is the group name it returns for this code.
		MetadataFacade sqlHelper = MetadataFacade.newFacade();
		return sqlHelper.getGroupName(name);
	}

}
