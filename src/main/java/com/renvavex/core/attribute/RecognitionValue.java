/*
 * Holds a reference code as a wrapped cell; the name-and-code constructor builds a fresh
 * AttributeCell so both forms share the cell-based conversions.
 */
package com.renvavex.core.attribute;

import com.renvavex.core.attribute2.AttributeCell;
import com.renvavex.core.dao.model.Attribute2;

/**
 * The value of a reference item: the code that identifies the referenced record.
 */
public class RecognitionValue extends ValueWrapper {

	public RecognitionValue(Attribute2 source) {
		super(source);
	}

	public RecognitionValue(String name, Object code) {
		super(new AttributeCell(name, code));
	}
}
