/*
 * Base for the item values: it stores a name and a raw value, looks up the item's type through
 * MetadataFacade by name, and converts the raw value with TypeConverter on demand. Subclasses
 * override getValue, the type lookup or the JSON methods. getStringValue keeps working through
 * whichever getInherentTypeValue is in force.
 */
package com.renvavex.core.attribute;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.result.ValueRecord;

/**
 * A named value of a record item. The value type is the item's type in the current program's
 * metadata; the stored form is {"VS":1,"n":name,"v":value}.
 */
public abstract class DefaultAttribute implements ValueRecord {
	protected String name;
	protected Object value;

	protected DefaultAttribute() {
	}

	protected DefaultAttribute(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	/** The value as the code text its readers take (a file's key, a boolean's "0", codes joined by commas: RecordMapper). */
	@Override
	public String getItemCode() {
		return value == null ? null : String.valueOf(value);
	}

	@Override
	public Object getValue() {
		return value;
	}

	/** The item's value type, or null for an item the metadata does not know. */
	@Override
	public AttributeValueType getValueType() {
		// A new facade is created on each call, and each getInherentTypeValue or getStringValue
		// call triggers one lookup.
		return name == null ? null : MetadataFacade.newFacade().getAttributeValueType(name);
	}

	/** The value converted to the item's value type; the raw value when the type is unknown. */
	@Override
	public Object getInherentTypeValue() {
		AttributeValueType type = getValueType();
		return type == null ? value : TypeConverter.convert(value, type);
	}

	@Override
	public String getStringValue() {
		Object typed = getInherentTypeValue();
		return typed == null ? null : String.valueOf(typed);
	}

	@Override
	public Object getTypedValue(AttributeValueType attrType) {
		// Unlike getInherentTypeValue, this converts to the requested type without consulting the
		// metadata.
		return TypeConverter.convert(value, attrType);
	}

	public String serialize() {
		JsonObjectBuilder builder = new JsonObjectBuilder();
		builder.putValue("VS", 1);
		builder.putValue("n", name);
		builder.putValue("v", value);
		return builder.toJsonString();
	}

	public void deserialize(JSONObject serialJson) {
		if (serialJson == null) {
			return;
		}
		this.name = serialJson.getString("n");
		// VS is not read, and a missing n or v leaves that field null.
		this.value = serialJson.get("v");
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
