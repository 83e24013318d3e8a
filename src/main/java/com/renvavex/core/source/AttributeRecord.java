/*
 * A record of Attribute2 items that can look up one item's value by code and expected type.
 */
package com.renvavex.core.source;

import com.renvavex.carbon.enun.AttributeValueType;

public interface AttributeRecord extends RecordBase<Attribute2> {

	/**
	 * get value by item
	 */
	Object getItemValue(String itemCode, AttributeValueType expectedType);
}
