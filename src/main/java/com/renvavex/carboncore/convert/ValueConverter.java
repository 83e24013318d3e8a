/*
 * Turns a textual default value into a typed Java value for a given data type.
 */
package com.renvavex.carboncore.convert;

import com.renvavex.carboncore.metadata.DataType;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class ValueConverter {

	private static Logger LOG;

	static {
		LoggerFactory.getLogger(ValueConverter.class);
	}

	private static Object parseValue(DataType type, String defaultValue) {
		// Null or empty text gives null, and so does any type not listed below; malformed numbers
		// throw NumberFormatException from the parse call.
		if(! StringUtils.isEmpty(defaultValue)) {
			switch (type) {
			case INT:
				return Integer.parseInt(defaultValue);
			case DECIMAL:
				return new BigDecimal(defaultValue);
			case LONG:
				return Long.parseLong(defaultValue);
			case FLOAT:
				return Float.parseFloat(defaultValue);
			case DOUBLE:
				return Double.parseDouble(defaultValue);
			case STRING:
				return defaultValue;
			default:
				break;
			}
		}
		return null;
	}	
}
