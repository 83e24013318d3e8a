/*
 * Accessors for a named attribute's value: raw, as a string, converted to a requested type, plus
 * its value type.
 */
package com.renvavex.core.source;

import com.renvavex.carbon.enun.AttributeValueType;

/**
 * 基本属性接口
 */
public interface BaseAttribute {

	public String getName();

	public Object getInherentTypeValue();

	public String getStringValue();

	public Object getTypedValue(AttributeValueType attrType);

	public AttributeValueType getValueType();

}
