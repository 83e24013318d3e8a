/*
 * Takes the name and raw value from a stored cell, which must not be null, and routes type lookup
 * and conversion through that cell instead of TypeConverter.
 */
package com.renvavex.core.attribute;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.dao.model.ValueTypeInfo;
import com.renvavex.core.query.result.SourceProvider;

/**
 * A record value read from a stored cell; type and conversions come from the cell.
 */
public class ValueWrapper extends DefaultAttribute implements SourceProvider {
	private final Attribute2 source;

	public ValueWrapper(Attribute2 source) {
		super(source.getCode(), source.getValue());
		this.source = source;
	}

	/** The cell this value was read from. */
	@Override
	public Attribute2 getSource() {
		return source;
	}

	@Override
	public AttributeValueType getValueType() {
		ValueTypeInfo type = source.getItemType();
		// A cell without an item type falls back to the metadata lookup by name; if that is also
		// null, the raw value is returned unconverted.
		return type == null ? super.getValueType() : type.getValueType();
	}

	@Override
	public Object getInherentTypeValue() {
		AttributeValueType type = getValueType();
		return type == null ? value : source.getValueAs(type);
	}

	@Override
	public Object getTypedValue(AttributeValueType attrType) {
		return source.getValueAs(attrType);
	}
}
