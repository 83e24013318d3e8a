package com.renvavex.core.source;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.FGRecord;

/**
 * there's a recordCode, containing multiple attributes
 * 
 *
 */
public interface RecordNode extends FGRecord, RecordSet<Attribute2> {

	/**
	 * obey to itemCode as sorce key
	 */
	AttributeRecord getAttributeRecord(String itemCode);

	@Override
	<T> T getBean(Class<T> beanClazz);

	/**
	 * get attribute value from typeset
	 */
	@Override
	Object getValue(String itemCode, AttributeValueType expectedType);

	/**
	 * The cast throws ClassCastException if getValue returns a non-String for STRING.
	 */
	default String getItemString(String itemCode) {
		return (String) getValue(itemCode, AttributeValueType.STRING);
	}
}
