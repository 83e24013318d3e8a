/*
 * Builds error attributes by wrapping a value in a SimpleValue, keyed either by the caller's key
 * or, in the one-argument form, by a fixed default key.
 */
package com.renvavex.core.convert;

import com.renvavex.core.attribute.SimpleValue;
import com.renvavex.core.source.Attribute2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ErrorFactory {
	
	private static Logger logger;

	// The logger is looked up but never stored.
	static {
		LoggerFactory.getLogger(ErrorFactory.class);
	}

	public static Attribute2 createError(String key,Object value){
		return new SimpleValue(key, value);
	}
	
	public static Attribute2 createError(Object value){
		return new SimpleValue("abp0001",value);
	}
	
}
