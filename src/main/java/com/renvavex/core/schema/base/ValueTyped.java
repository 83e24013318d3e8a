/*
 * Declares a labeled definition that reports its AttributeValueType.
 */
package com.renvavex.core.schema.base;

import com.renvavex.carbon.enun.AttributeValueType;

public interface ValueTyped extends Labeled {
	
	AttributeValueType getValueType();
}
