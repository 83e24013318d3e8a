/*
 * Unchecked exception reporting an unsupported type conversion, with a message naming the source
 * and target types.
 */
package com.renvavex.carboncore.convert;

import com.renvavex.carbon.enun.AttributeValueType;

public final class ValueConversionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ValueConversionException(String srcType, AttributeValueType targetType) {
		super(buildMessage(srcType, targetType));
	}
	
	public ValueConversionException(AttributeValueType src, AttributeValueType target) {
		super(buildMessage(src.getCName(), target));
	}
	
	/**
	 * The target is named by getCName(); the message begins with a space, e.g. " Unsupported type
	 * convert from X to Y".
	 */
	private static String buildMessage(String src, AttributeValueType target) {
		StringBuilder msg = new StringBuilder();
		msg.append(" Unsupported type convert from ");
		msg.append(src).append(" to ").append(target.getCName());
		return msg.toString();
	}

}
