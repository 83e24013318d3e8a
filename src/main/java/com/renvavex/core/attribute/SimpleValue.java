/*
 * Plain name and value, typed through the base class.
 */
package com.renvavex.core.attribute;

import com.renvavex.core.source.BaseAttribute;

/**
 * A plain named value.
 */
public class SimpleValue extends DefaultAttribute {

	/** Empty until deserialize fills it. */
	public SimpleValue() {
	}

	public SimpleValue(String name, Object value) {
		super(name, value);
	}

	/** A copy of the source's name and typed value. */
	public SimpleValue(BaseAttribute source) {
		// Because the typed value is copied, the copy holds the converted form rather than the
		// source's raw value.
		super(source.getName(), source.getInherentTypeValue());
	}
}
